/*
 * Stand-in for the bank's pay-code servers, part of the bank stand-in (BankStandIn routes to it).
 * The key exchange: Diffie-Hellman with the client's p and g; the member's pay number goes out
 * XXTEA-encrypted under the MD5 of the shared secret, as the app's DHCoder reads it; bankInfo
 * carries the bank's RSA modulus (under 10^19, as the 19-digit code needs) and the rates. The
 * merchant call checks a shown code as the bank would (RSA with the bank's private exponent, then
 * the AES block and the HMAC with that member's key, in the current or last time window) and opens
 * an order for it, which the poll then reports. The pay call reads the password that the app
 * encrypted with assets/solvetec_key.cer, using its private half (bank_private_key.pem beside this
 * file), and checks it against the member's; the cancel call closes the order. Big numbers go out
 * as JSON strings.
 */
package bank;

import com.solvetec.froadsqbk.base.libs.modules.codeonpay.dynamicQrcode.AESCipher;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.dynamicQrcode.XXTea;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class PayCodeDesk {

    /** A member's pay-code account: its pay number and its key from the last exchange. */
    static class Member {
        long payNumber;
        byte[] key;
    }

    /** An order a merchant opened for a shown code. */
    public static class Order {
        public final String id;
        public final String memberCode;
        public final String payCode;
        public final String amount;
        public volatile String status;
        public final boolean needPwd;

        Order(String id, String memberCode, String payCode, String amount, boolean needPwd) {
            this.id = id;
            this.memberCode = memberCode;
            this.payCode = payCode;
            this.amount = amount;
            this.needPwd = needPwd;
            this.status = needPwd ? "1" : "6";
        }
    }

    private static final BigInteger E = BigInteger.valueOf(65537);

    private final SecureRandom random = new SecureRandom();
    private final BigInteger modulus;
    private final BigInteger privateExponent;
    private final Map<String, Member> members = new ConcurrentHashMap<String, Member>();
    public final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();

    /** Seconds between codes and of offline validity; a failing key exchange, for tries and tests. */
    public volatile long refreshRate = Long.getLong("bank.refreshRate", 60);
    public volatile long offlineExp = Long.getLong("bank.offlineExp", 300);
    public volatile boolean failKeyExchange = Boolean.getBoolean("bank.failKeyExchange");

    /** Each member's payment password; a member not set here has bank.password (123456). */
    public final Map<String, String> passwords = new ConcurrentHashMap<String, String>();

    private final RSAPrivateKey passwordKey;

    PayCodeDesk() {
        BigInteger n;
        BigInteger phi;
        BigInteger p;
        BigInteger q;
        do {
            p = BigInteger.probablePrime(31, random);
            q = BigInteger.probablePrime(32, random);
            n = p.multiply(q);
            phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
        } while (n.compareTo(BigInteger.TEN.pow(18)) <= 0 || n.compareTo(BigInteger.TEN.pow(19)) >= 0
                || !phi.gcd(E).equals(BigInteger.ONE));
        modulus = n;
        privateExponent = E.modInverse(phi);
        try {
            String pem = new String(Files.readAllBytes(Paths.get(System.getProperty("bank.key", "stubs/bank/bank_private_key.pem"))), "US-ASCII");
            byte[] der = Base64.getDecoder().decode(pem.replaceAll("-----[A-Z ]+-----|\\s", ""));
            passwordKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (Exception e) {
            throw new IllegalStateException("the private key of assets/solvetec_key.cer is missing", e);
        }
    }

    /** The pay call: the order paid when the password, read with the app key's private half, is the member's. */
    String pay(String memberCode, String body) {
        Order order = orders.get(String.valueOf(BankStandIn.field(body, "orderId")));
        if (order == null || !order.memberCode.equals(memberCode)) {
            return "{\"code\":\"9002\",\"message\":\"no such order\"}";
        }
        byte[] plain = new BigInteger(BankStandIn.field(body, "ciphertextPwd"), 16)
                .modPow(passwordKey.getPrivateExponent(), passwordKey.getModulus()).toByteArray();
        String password = new String(plain, 0, plain.length).replace("\u0000", "");
        String expected = passwords.containsKey(memberCode) ? passwords.get(memberCode) : System.getProperty("bank.password", "123456");
        if (!expected.equals(password)) {
            return "{\"code\":\"132\",\"message\":\"Wrong payment password\"}";
        }
        order.status = "6";
        return "{\"code\":\"0000\",\"message\":\"Paid\"}";
    }

    /** The cancel call: the member's order closed. */
    String cancel(String memberCode, String body) {
        Order order = orders.get(String.valueOf(BankStandIn.field(body, "orderId")));
        if (order == null || !order.memberCode.equals(memberCode)) {
            return "{\"code\":\"9002\",\"message\":\"no such order\"}";
        }
        order.status = "2";
        return "{\"code\":\"0000\",\"message\":\"Order cancelled\"}";
    }

    /** The key exchange: the client's DH values in, the member's encrypted pay number and the bank's settings out. */
    String changeInfo(String body) throws Exception {
        String memberCode = BankStandIn.field(body, "memberCode");
        if (failKeyExchange || memberCode == null || memberCode.isEmpty()) {
            return "{\"code\":\"9999\",\"message\":\"key exchange refused\"}";
        }
        BigInteger clientY = new BigInteger(BankStandIn.field(body, "clientPublicKey"));
        DHParameterSpec params = new DHParameterSpec(new BigInteger(BankStandIn.field(body, "clientP")),
                new BigInteger(BankStandIn.field(body, "clientG")));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DH");
        generator.initialize(params);
        KeyPair pair = generator.generateKeyPair();
        KeyAgreement agreement = KeyAgreement.getInstance("DH");
        agreement.init(pair.getPrivate());
        agreement.doPhase(KeyFactory.getInstance("DH").generatePublic(
                new DHPublicKeySpec(clientY, params.getP(), params.getG())), true);
        Member member = members.get(memberCode);
        if (member == null) {
            member = new Member();
            member.payNumber = 10000000 + random.nextInt(90000000);
            members.put(memberCode, member);
        }
        member.key = MessageDigest.getInstance("MD5").digest(agreement.generateSecret());
        byte[] payNumber = XXTea.encrypt(String.valueOf(member.payNumber).getBytes("US-ASCII"), member.key);
        long now = System.currentTimeMillis();
        return "{\"code\":\"0000\",\"bankInfo\":{\"refreshRate\":" + refreshRate + ",\"offlineExp\":" + offlineExp
                + ",\"publicKey\":\"" + modulus + "\",\"pointStatus\":false,\"redPacketStatus\":false},"
                + "\"userInfo\":{\"payNumber\":\"" + hex(payNumber) + "\",\"keyExp\":" + (now + 86400000L)
                + ",\"publicKey\":\"" + ((DHPublicKey) pair.getPublic()).getY() + "\",\"systemTime\":" + now + "}}";
    }

    /** The poll: the order opened for the code, if any. */
    String poll(Map<String, String> query) {
        for (Order order : orders.values()) {
            if (order.payCode.equals(query.get("payCode")) && order.memberCode.equals(query.get("memberCode"))) {
                return "{\"code\":\"0000\",\"orderId\":\"" + order.id + "\",\"orderStatus\":\"" + order.status
                        + "\",\"time\":" + System.currentTimeMillis() + ",\"needPwd\":\"" + (order.needPwd ? "1" : "0") + "\"}";
            }
        }
        return "{\"code\":\"0001\",\"message\":\"no order\"}";
    }

    /** The merchant's call: a shown code and an amount; an order when the code checks out. */
    String merchantOrder(Map<String, String> query) {
        String code = query.get("payCode");
        String memberCode = check(code);
        if (memberCode == null) {
            return "{\"code\":\"9001\",\"message\":\"invalid pay code\"}";
        }
        Order order = new Order(String.valueOf(System.nanoTime()), memberCode, code, query.get("amount"),
                "1".equals(query.get("needPwd")));
        orders.put(order.id, order);
        return "{\"code\":\"0000\",\"orderId\":\"" + order.id + "\"}";
    }

    /** The member whose valid code this is, or null. */
    String check(String code) {
        if (code == null || !code.matches("90\\d{19}")) {
            return null;
        }
        String m = new BigInteger(code.substring(2)).modPow(privateExponent, modulus).toString();
        if (m.length() <= 10) {
            return null;
        }
        long payNumber = Long.parseLong(m.substring(0, m.length() - 10));
        byte[] block = ByteBuffer.allocate(4).putInt((int) Long.parseLong(m.substring(m.length() - 10))).array();
        for (Map.Entry<String, Member> entry : members.entrySet()) {
            Member member = entry.getValue();
            if (member.payNumber != payNumber) {
                continue;
            }
            int window = (int) (System.currentTimeMillis() / 1000 / 60);
            for (int t = window; t >= window - 1; t--) {
                int bits = ByteBuffer.wrap(new AESCipher(member.key).decrypt(block, iv(t + String.valueOf(payNumber)))).getInt();
                int card = bits >>> 28;
                int b1 = (bits >>> 27) & 1;
                int b2 = (bits >>> 26) & 1;
                int r = (bits >>> 19) & 0x7f;
                int h = bits & 0x7ffff;
                if (h == hmac(payNumber, r, card, t, b1, b2)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    private static byte[] iv(String text) {
        byte[] bytes = text.getBytes();
        byte[] iv = new byte[16];
        int fill = Math.max(0, 16 - bytes.length);
        for (int i = 0; i < 16; i++) {
            iv[i] = i < fill ? (byte) 0xff : bytes[bytes.length - 16 + i];
        }
        return iv;
    }

    private static int hmac(long payNumber, int r, int card, int t, int b1, int b2) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(ByteBuffer.allocate(8).putInt(t).putInt(r).array(), "HmacSHA1"));
            byte[] digest = mac.doFinal(ByteBuffer.allocate(28).putLong(payNumber).putInt(r).putInt(card).putInt(t)
                    .putInt(b1).putInt(b2).array());
            return new BigInteger(1, digest).mod(BigInteger.valueOf(524287)).intValue();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
