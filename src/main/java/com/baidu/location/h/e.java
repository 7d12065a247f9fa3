package com.baidu.location.h;

import java.util.LinkedList;

public class e {

    private static e a = null;

    /**
     * Closed border ring of longitude/latitude pairs: the last pair repeats the first, so
     * consecutive pairs form every edge including the closing one.
     */
    private static final double[][] b = {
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

    private LinkedList<b> c = null;

    private e() {
        int nPoints = b.length;
        c = new LinkedList<b>();
        // Stops at length - 1 because each edge joins point i to point i+1; 32 pairs give 31
        // edges.
        for (int i = 0; i < nPoints - 1; ++i) {
            // Degrees are scaled by 100000 so the 1e-08 tolerance applies to scaled units, e.g.
            // 120.0618 becomes 12006184.33.
            a start = new a(b[i][0] * 100000.0, b[i][1] * 100000.0);
            a end = new a(b[i+1][0] * 100000.0, b[i+1][1] * 100000.0);
            c.add(new b(start, end));
        }
    }

    /**
     * Lazy singleton without locking; concurrent first calls may each build an instance.
     */
    public static e a() {
        if (a == null) {
            a = new e();
        }
        return a;
    }

    /**
     * Sign with a dead zone: values within plus or minus 1e-08 count as zero.
     */
    int a(double v) {
        if (v < -1e-08) {
            return -1;
        } else if (v > 1e-08) {
            return 1;
        } else {
            return 0;
        }
    }

    public boolean a(double lng, double lat) {
        boolean outer;
        try {
            a point = new a(lng * 100000.0, lat * 100000.0);
            // winding count of the border around the point
            int sum = 0;
            for (b edge : c) {
                // A point lying on any edge counts as inside and returns at once, before the
                // winding test.
                if (edge.b(point)) {
                    return true;
                }
                int cp = a(edge.a(point));
                int d1 = a(edge.a.b - point.b);
                int d2 = a(edge.b.b - point.b);
                // An edge counts +1 when it crosses the point's horizontal line going upward with
                // the point to its left, and -1 when going downward with the point to its right; a
                // nonzero total means the point is enclosed.
                if (cp > 0 && d1 <= 0 && d2 > 0) {
                    sum += 1;
                }
                if (cp < 0 && d2 <= 0 && d1 > 0) {
                    sum -= 1;
                }
            }
            if (0 != sum){
                outer = true;
            }else{
                outer = false;
            }
        } catch (Exception e) {
            // Any exception during the test also reports the point as inside.
            outer = true;
        }
        return outer;
    }


    class b {

        a a, b;

        b(a s, a e) {
            a = s;
            b = e;
        }

        /**
         * Cross product of the edge vector and the start-to-point vector: positive when p lies
         * left of the edge direction, negative when right.
         */
        double a(a p) {
            a vector1 = new a(b.a - a.a, b.b - a.b);
            a vector2 = new a(p.a - a.a, p.b - a.b);
            return vector1.a * vector2.b - vector1.b * vector2.a;
        }

        /**
         * True when p is collinear with the edge and inside its bounding box, widened by 1e-08 on
         * each side.
         */
        boolean b(a p) {
            return e.this.a(a(p)) == 0
                    && p.a < Math.max(a.a, b.a) + 1e-08
                    && p.a > Math.min(a.a, b.a) - 1e-08
                    && p.b < Math.max(a.b, b.b) + 1e-08
                    && p.b > Math.min(a.b, b.b) - 1e-08;
        }

    }

    // point with coordinates scaled by 100000
    class a {

        double a, b;

        a(double x, double y) {
            this.a = x;
            this.b = y;
        }
    }

}
