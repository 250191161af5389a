/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 text of an X.509 key spec, using
 * PKCS#1 padding. createPublicKey decodes and builds the key, and rsaEncrypt cuts the plaintext
 * into cipher-sized chunks, encrypts each one on its own and concatenates the resulting blocks.
 * Any failure is logged and turns into a null result.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {




    /**
     * RSA 加密 （加密类型 ： RSA/ECB/PKCS1Padding ）
     *
     * @param publicKey 公钥字符 base64
     * @param data 待加密的字符串
     * @return 加密后的字节数组，失败时为 null  算法 ： RSA/ECB/PKCS1Padding
     *
     */
    public static byte[] rsaEncrypt(String data, String publicKey) {


        ByteArrayOutputStream out = null;

        try {

            // The key is rebuilt on each call; bad Base64 or a bad key spec throws into the catch
            // below, so the method returns null.
            PublicKey key = createPublicKey("RSA",publicKey);

            // 获取加密算法对象
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            // 设置初始化模式（加密模式，设置公钥）
            cipher.init(Cipher.ENCRYPT_MODE, key);

            //字符串转字节数组
            byte[] bytes = data.getBytes("UTF-8");

            // 获取加密块大小
            int blocksize = cipher.getBlockSize();

            // 输出缓冲区
            out = new ByteArrayOutputStream();

            // 分段加密
            for (int offset = 0; offset < bytes.length; ) {
                // 块大小
                int i=bytes.length-offset;
                // Takes whichever is smaller, the remaining bytes or blocksize; for example, 300
                // bytes with a blocksize of 117 gives chunks of 117, 117 and 66.
                int length = (bytes.length - offset) < blocksize ? i :blocksize;

                // Each doFinal encrypts one chunk on its own and resets the cipher, so the output
                // is a plain run of independent RSA blocks.
                byte[] doFinal = cipher.doFinal(bytes, offset,length);
                // 写入缓冲区
                out.write(doFinal);

                // Advancing by blocksize even after a short final chunk is fine, because offset
                // then passes bytes.length and the loop ends.
                offset += blocksize;
            }



           // Empty data skips the loop and yields an empty array, not null.
           return out.toByteArray();


        } catch (Exception e) {
            ErrorLogger.logThrowable(e);
        }finally {
            if(out !=null){
                try {
                    out.close();
                } catch (IOException e) {
                    ErrorLogger.logThrowable(e);
                }
            }
        }

        // Reached only when an exception was caught above.
        return null;

    }

    /**
     * 创建公钥
     *
     * @param algorithm
     *            算法
     * @param bysKey
     *            公钥
     * @return PublicKey 公钥
     * @throws NoSuchAlgorithmException
     * @throws Exception
     */
    public static PublicKey createPublicKey(String algorithm, String bysKey)
            throws NoSuchAlgorithmException, Exception {

        // 取得公钥
        byte[] decodeBuffer = Base64Decoder.decode(bysKey);
        // The decoded bytes must be a DER-encoded X.509 public key.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodeBuffer);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;

    }
}
