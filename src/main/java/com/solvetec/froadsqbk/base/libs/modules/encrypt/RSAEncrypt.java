/*
 * An eagerly created singleton encrypts bytes with an RSA public key read from an X.509
 * certificate in the app's assets, using the BouncyCastle provider. init must succeed before
 * encrypt can work: while publicKey is null, encrypt returns the empty string. Both methods catch
 * their checked exceptions without logging, so a failure shows only as an empty result or an
 * unchanged key. The output is uppercase hex.
 */
package com.solvetec.froadsqbk.base.libs.modules.encrypt;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class RSAEncrypt {
    private static final String TAG         = RSAEncrypt.class.getSimpleName();
    private static RSAEncrypt   enc         = new RSAEncrypt();
    private static Provider     provider    = new BouncyCastleProvider();
    private Key                 publicKey   = null;

    private static final String KEY_ALGORITHM = "RSA";

    private RSAEncrypt() {

    }

    /**
     * 10 becomes "a", which is padded to "0a", and -1 masks to 255, giving "ff". The whole string
     * is upper-cased at the end, so {10, -1} gives "0AFF".
     */
    private String byte2hex(byte[] encryptBytes) {
        String encryptStr = "";
        for (int i = 0; i < encryptBytes.length; i++) {
            String tmp = Integer.toHexString(encryptBytes[i] & 0xFF);
            if (tmp.length() == 1) {
                encryptStr += "0" + tmp;
            }
            else {
                encryptStr += tmp;
            }
        }
        return encryptStr.toUpperCase(Locale.CHINA);
    }

    public static RSAEncrypt getRSAEncrypt() {
        return enc;
    }

    public String encrypt(byte[] data) {
        String ret = "";

        if (null != publicKey) {
            try {
                // The transformation is only the KeyFactory algorithm name, "RSA", so mode and
                // padding are BouncyCastle's defaults.
                Cipher cp = Cipher.getInstance(KeyFactory.getInstance(KEY_ALGORITHM).getAlgorithm(), provider);
                cp.init(Cipher.ENCRYPT_MODE, publicKey);

                byte[] encryptData = cp.doFinal(data);
                ret = byte2hex(encryptData);
            }
            catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException e) {
            }
        }

        return ret;
    }

    /**
     * The certificate's public key is Base64-encoded, decoded again and rebuilt through an
     * X509EncodedKeySpec by the BouncyCastle KeyFactory. A later successful call replaces the key.
     */
    public void init(Context context, String assertFileName) {
        try {
            InputStream is = context.getAssets().open(assertFileName);

            CertificateFactory factory = CertificateFactory.getInstance("X.509", provider);
            X509Certificate certificate = (X509Certificate)factory.generateCertificate(is);

            String encodedKey = Base64.encodeToString(certificate.getPublicKey().getEncoded(), Base64.DEFAULT);
            X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(Base64.decode(encodedKey, Base64.DEFAULT));
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM, provider);
            publicKey = keyFactory.generatePublic(bobPubKeySpec);

            is.close();
        }
        catch (IOException | CertificateException | NoSuchAlgorithmException | InvalidKeySpecException e) {
        }
    }
}
