/*
 * libsecure: the native side of com.ixraro.zb.Secure. The operations are those of
 * libcyjsecure (cyjsecure.c, included here so both libraries agree):
 *
 *  otp6(KEY, DATAX)   6-digit HOTP of KEY at counter DATAX (minutes of server time).
 *  aesenc(data, key)  data + "$" filled to 100 bytes, AES/CFB with SHA-256(key) / MD5(key), hex.
 *  en(URL)            URL encoding (UTF-8).
 *  de(text)           returns text unchanged.
 */
#define SECURE_ONLY
#include "cyjsecure.c"

JNIEXPORT jstring JNICALL Java_com_ixraro_zb_Secure_otp6(JNIEnv *env, jclass cls, jstring key, jstring datax) {
    return do_otp6(env, key, datax);
}

JNIEXPORT jstring JNICALL Java_com_ixraro_zb_Secure_aesenc(JNIEnv *env, jclass cls, jstring data, jstring key) {
    return do_encrypt(env, data, key, BLOCK_AES);
}

JNIEXPORT jstring JNICALL Java_com_ixraro_zb_Secure_en(JNIEnv *env, jclass cls, jstring url) {
    return do_en(env, url);
}

JNIEXPORT jstring JNICALL Java_com_ixraro_zb_Secure_de(JNIEnv *env, jclass cls, jstring pwd) {
    return pwd;
}
