/*
 * Decides whether a longitude/latitude point lies inside or on a fixed closed polygon whose
 * vertices are listed in BORDER, through one lazily created shared instance. The constructor
 * multiplies every vertex by 100000 and joins consecutive vertices into edges. a(lng, lat) scales
 * the query point the same way. It returns true at once if the point lies on an edge; otherwise it
 * sums a signed winding count over all edges and treats a nonzero total as inside.
 */
package com.baidu.location.h;

import java.util.LinkedList;

public class e {

    /**
     * Created on the first call to a() and reused afterwards.
     */
    private static e instance = null;

    /**
     * Each row is {longitude, latitude}. The last row repeats the first, so the 32 rows close the
     * polygon with 31 edges.
     */
    private static final double[][] BORDER = {
            {120.06184333874170, 52.99310228080341},
            {114.40306021146350, 47.79652316426919},
            {119.36431631145950, 47.07275380066880},
            {111.79706457743340, 45.24511711870672},
            {104.96834642569280, 41.86250415619769},
            {97.59908065334047, 43.22977087596662},
            {90.17261155579693, 47.84045461669000},
            {87.08876310035470, 49.35214107249469},
            {83.03712288618132, 47.19159646925913},
            {72.99264485060895, 39.20573694893438},
            {78.45303593116243, 31.72421462055291},
            {85.91779871742930, 27.93063907621388},
            {92.09912961486889, 27.71669293109786},
            {95.27333193620382, 28.98784762533811},
            {98.44114544032976, 27.28076394915907},
            {97.50681546607404, 24.71427385929992},
            {97.52260341956044, 23.71326829445317},
            {100.0708944887605, 21.17673653398760},
            {101.9206763604854, 21.13303015980818},
            {105.2746400703396, 23.11902125989214},
            {107.2643282303716, 21.45413888071461},
            {108.3761342632019, 17.31459516935326},
            {113.0483020881062, 16.81442875978696},
            {122.2284167146931, 21.66374045582697},
            {123.9556508773411, 35.66412873804383},
            {124.2746994608336, 39.77355430531934},
            {130.8428367340070, 42.33514430285174},
            {132.9368688827846, 44.59499883995769},
            {135.3461562047301, 48.60080399436555},
            {131.7265723825281, 48.00330291274656},
            {124.4850194031389, 54.24477045098400},
            {120.0618433387417, 52.99310228080341}
    };

    private LinkedList<Edge> edges = null;

    private e() {
        int nPoints = BORDER.length;
        edges = new LinkedList<Edge>();
        // Stops at nPoints - 1 so each vertex pairs with the next one; the closing edge comes from
        // the repeated last row, not from wrapping around.
        for (int i = 0; i < nPoints - 1; ++i) {
            // Scaling puts all geometry in the same units as the query point, so the 1e-08
            // tolerance in sign() is measured in scaled units.
            Point start = new Point(BORDER[i][0] * 100000.0, BORDER[i][1] * 100000.0);
            Point end = new Point(BORDER[i+1][0] * 100000.0, BORDER[i+1][1] * 100000.0);
            edges.add(new Edge(start, end));
        }
    }

    public static e a() {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /**
     * Three-way sign with a dead zone of 1e-08, so sign(5e-09) is 0 and sign(-2e-08) is -1;
     * near-collinear results count as exactly collinear.
     */
    int sign(double v) {
        if (v < -1e-08) {
            return -1;
        } else if (v > 1e-08) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Points on the border count as inside, because of the early return below.
     */
    public boolean a(double lng, double lat) {
        boolean inside;
        try {
            Point point = new Point(lng * 100000.0, lat * 100000.0);
            // winding count of the border around the point
            int sum = 0;
            for (Edge edge : edges) {
                // A point on any edge returns true before the winding count is finished.
                if (edge.contains(point)) {
                    return true;
                }
                int cp = sign(edge.cross(point));
                int d1 = sign(edge.start.y - point.y);
                int d2 = sign(edge.end.y - point.y);
                // This is an upward crossing with the point to the left. The start is at or below
                // the point's y and the end is strictly above it, so a vertex exactly at that
                // height is counted once across its two edges. Example: edge (0,0)->(0,10) and
                // point (-5,5) give cross = 0*5 - 10*(-5) = 50, d1 = -1, d2 = 1, so sum becomes 1.
                if (cp > 0 && d1 <= 0 && d2 > 0) {
                    sum += 1;
                }
                // This is the mirror rule for a downward crossing with the point to the right,
                // which subtracts one.
                if (cp < 0 && d2 <= 0 && d1 > 0) {
                    sum -= 1;
                }
            }
            if (0 != sum){
                inside = true;
            }else{
                inside = false;
            }
        } catch (Exception e) {
            inside = true;
        }
        return inside;
    }


    /**
     * A directed segment from start to end; the direction decides the sign of cross().
     */
    class Edge {

        Point start, end;

        Edge(Point s, Point e) {
            start = s;
            end = e;
        }

        /**
         * Returns the z component of (end - start) x (p - start). It is positive when p is left of
         * the edge direction with y pointing up, negative when it is right, and zero when p is
         * collinear.
         */
        double cross(Point p) {
            Point vector1 = new Point(end.x - start.x, end.y - start.y);
            Point vector2 = new Point(p.x - start.x, p.y - start.y);
            return vector1.x * vector2.y - vector1.y * vector2.x;
        }

        /**
         * The point must be collinear and inside the segment's bounding box widened by 1e-08.
         * Collinear points beyond either end do not count.
         */
        boolean contains(Point p) {
            return sign(cross(p)) == 0
                    && p.x < Math.max(start.x, end.x) + 1e-08
                    && p.x > Math.min(start.x, end.x) - 1e-08
                    && p.y < Math.max(start.y, end.y) + 1e-08
                    && p.y > Math.min(start.y, end.y) - 1e-08;
        }

    }

    // point with coordinates scaled by 100000
    class Point {

        /**
         * Also used for the difference vectors built in Edge.cross.
         */
        double x, y;

        Point(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

}
