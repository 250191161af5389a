/*
 * libcyjsecure: the native side of com.ixraro.zb.CYJSecure.
 *
 *  otp6(context, key, time)   6-digit dynamic password: HOTP (RFC 4226) with HMAC-SHA1, the
 *                             UTF-8 bytes of key as the secret and the decimal number time
 *                             (minutes of server time) as the 8-byte big-endian counter.
 *  aesenc(data, key)          data + "$", filled up to 100 bytes with random letters/digits,
 *                             AES/CFB/NoPadding with key SHA-256(key) and IV MD5(key),
 *                             as upper-case hex (200 characters for short data).
 *  exaesenc(data, key)        the same, filled up to 200 bytes (400 hex characters).
 *  exaesdec(hex, key)         inverse of exaesenc/aesenc: the whole clear block (the caller
 *                             cuts at the last '$'); NULL when hex is not valid hex.
 *  en(text)                   URL encoding (UTF-8), as the server expects in parameters.
 *  mixit(text)                SHA-256 of the UTF-8 bytes, as lower-case hex.
 *  de(text)                   returns text unchanged.
 *
 * The cryptography is done by the Java runtime (javax.crypto.Mac / Cipher,
 * java.security.MessageDigest) called back through JNI.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <stdio.h>
#include <fcntl.h>
#include <unistd.h>
#include <time.h>

#define BLOCK_AES 100
#define BLOCK_EXAES 200

/* ---- Java helpers ---- */

static int clear_exc(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

/* UTF-8 bytes of a Java string, as a Java byte[] */
static jbyteArray utf8_bytes(JNIEnv *env, jstring s) {
    jclass cls = (*env)->GetObjectClass(env, s);
    jmethodID mid = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    jstring cs = (*env)->NewStringUTF(env, "UTF-8");
    jbyteArray r = (jbyteArray) (*env)->CallObjectMethod(env, s, mid, cs);
    if (clear_exc(env)) return NULL;
    return r;
}

/* Java String from UTF-8 bytes (invalid sequences are replaced, never rejected) */
static jstring utf8_string(JNIEnv *env, const unsigned char *buf, jsize len) {
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    jbyteArray arr = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *) buf);
    jstring cs = (*env)->NewStringUTF(env, "UTF-8");
    jstring r = (jstring) (*env)->NewObject(env, cls, ctor, arr, cs);
    if (clear_exc(env)) return NULL;
    return r;
}

/* MessageDigest.getInstance(alg).digest(data) */
static jbyteArray digest(JNIEnv *env, const char *alg, jbyteArray data) {
    jclass cls = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID get = (*env)->GetStaticMethodID(env, cls, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jmethodID dig = (*env)->GetMethodID(env, cls, "digest", "([B)[B");
    jobject md = (*env)->CallStaticObjectMethod(env, cls, get, (*env)->NewStringUTF(env, alg));
    if (clear_exc(env) || md == NULL) return NULL;
    jbyteArray r = (jbyteArray) (*env)->CallObjectMethod(env, md, dig, data);
    if (clear_exc(env)) return NULL;
    return r;
}

/* Mac "HmacSHA1" over data with key */
static jbyteArray hmac_sha1(JNIEnv *env, jbyteArray key, jbyteArray data) {
    jclass macCls = (*env)->FindClass(env, "javax/crypto/Mac");
    jclass keyCls = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    if (clear_exc(env) || macCls == NULL || keyCls == NULL) return NULL;
    jstring alg = (*env)->NewStringUTF(env, "HmacSHA1");
    jmethodID keyCtor = (*env)->GetMethodID(env, keyCls, "<init>", "([BLjava/lang/String;)V");
    jobject spec = (*env)->NewObject(env, keyCls, keyCtor, key, alg);
    if (clear_exc(env)) return NULL;
    jmethodID get = (*env)->GetStaticMethodID(env, macCls, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Mac;");
    jobject mac = (*env)->CallStaticObjectMethod(env, macCls, get, alg);
    if (clear_exc(env) || mac == NULL) return NULL;
    jmethodID init = (*env)->GetMethodID(env, macCls, "init", "(Ljava/security/Key;)V");
    (*env)->CallVoidMethod(env, mac, init, spec);
    if (clear_exc(env)) return NULL;
    jmethodID doFinal = (*env)->GetMethodID(env, macCls, "doFinal", "([B)[B");
    jbyteArray r = (jbyteArray) (*env)->CallObjectMethod(env, mac, doFinal, data);
    if (clear_exc(env)) return NULL;
    return r;
}

/* AES/CFB/NoPadding with key SHA-256(keyText) and IV MD5(keyText); mode 1 encrypts, 2 decrypts */
static jbyteArray aes_cfb(JNIEnv *env, int mode, jstring keyText, jbyteArray data) {
    jbyteArray kb = utf8_bytes(env, keyText);
    if (kb == NULL) return NULL;
    jbyteArray key = digest(env, "SHA-256", kb);
    jbyteArray iv = digest(env, "MD5", kb);
    if (key == NULL || iv == NULL) return NULL;

    jclass cipherCls = (*env)->FindClass(env, "javax/crypto/Cipher");
    jclass keyCls = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jclass ivCls = (*env)->FindClass(env, "javax/crypto/spec/IvParameterSpec");
    if (clear_exc(env) || cipherCls == NULL || keyCls == NULL || ivCls == NULL) return NULL;
    jmethodID keyCtor = (*env)->GetMethodID(env, keyCls, "<init>", "([BLjava/lang/String;)V");
    jobject spec = (*env)->NewObject(env, keyCls, keyCtor, key, (*env)->NewStringUTF(env, "AES"));
    jmethodID ivCtor = (*env)->GetMethodID(env, ivCls, "<init>", "([B)V");
    jobject ivSpec = (*env)->NewObject(env, ivCls, ivCtor, iv);
    if (clear_exc(env)) return NULL;
    jmethodID get = (*env)->GetStaticMethodID(env, cipherCls, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Cipher;");
    jobject cipher = (*env)->CallStaticObjectMethod(env, cipherCls, get, (*env)->NewStringUTF(env, "AES/CFB/NoPadding"));
    if (clear_exc(env) || cipher == NULL) return NULL;
    jmethodID init = (*env)->GetMethodID(env, cipherCls, "init", "(ILjava/security/Key;Ljava/security/spec/AlgorithmParameterSpec;)V");
    (*env)->CallVoidMethod(env, cipher, init, (jint) mode, spec, ivSpec);
    if (clear_exc(env)) return NULL;
    jmethodID doFinal = (*env)->GetMethodID(env, cipherCls, "doFinal", "([B)[B");
    jbyteArray r = (jbyteArray) (*env)->CallObjectMethod(env, cipher, doFinal, data);
    if (clear_exc(env)) return NULL;
    return r;
}

/* ---- plain C helpers ---- */

static void random_bytes(unsigned char *buf, size_t n) {
    size_t got = 0;
    int fd = open("/dev/urandom", O_RDONLY);
    if (fd >= 0) {
        while (got < n) {
            ssize_t k = read(fd, buf + got, n - got);
            if (k <= 0) break;
            got += (size_t) k;
        }
        close(fd);
    }
    if (got < n) {
        static int seeded = 0;
        if (!seeded) { srand((unsigned) time(NULL) ^ (unsigned) getpid()); seeded = 1; }
        for (; got < n; got++) buf[got] = (unsigned char) rand();
    }
}

static jstring to_hex(JNIEnv *env, jbyteArray arr, int upper) {
    static const char *lo = "0123456789abcdef", *up = "0123456789ABCDEF";
    const char *digits = upper ? up : lo;
    jsize n = (*env)->GetArrayLength(env, arr);
    jbyte *b = (*env)->GetByteArrayElements(env, arr, NULL);
    char *out = (char *) malloc((size_t) n * 2 + 1);
    for (jsize i = 0; i < n; i++) {
        out[2 * i] = digits[((unsigned char) b[i]) >> 4];
        out[2 * i + 1] = digits[((unsigned char) b[i]) & 15];
    }
    out[2 * n] = 0;
    (*env)->ReleaseByteArrayElements(env, arr, b, JNI_ABORT);
    jstring r = (*env)->NewStringUTF(env, out);
    free(out);
    return r;
}

static int hexval(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

/* hex text to byte[]; NULL when the text is not an even run of hex digits */
static jbyteArray from_hex(JNIEnv *env, jstring hex) {
    const char *s = (*env)->GetStringUTFChars(env, hex, NULL);
    size_t n = strlen(s);
    if (n == 0 || n % 2 != 0) { (*env)->ReleaseStringUTFChars(env, hex, s); return NULL; }
    unsigned char *buf = (unsigned char *) malloc(n / 2);
    for (size_t i = 0; i < n / 2; i++) {
        int h = hexval(s[2 * i]), l = hexval(s[2 * i + 1]);
        if (h < 0 || l < 0) { free(buf); (*env)->ReleaseStringUTFChars(env, hex, s); return NULL; }
        buf[i] = (unsigned char) (h * 16 + l);
    }
    (*env)->ReleaseStringUTFChars(env, hex, s);
    jbyteArray arr = (*env)->NewByteArray(env, (jsize) (n / 2));
    (*env)->SetByteArrayRegion(env, arr, 0, (jsize) (n / 2), (const jbyte *) buf);
    free(buf);
    return arr;
}

/* ---- the operations, shared with libsecure's source ---- */

static jstring do_otp6(JNIEnv *env, jstring key, jstring timeText) {
    if (key == NULL || timeText == NULL) return NULL;
    const char *t = (*env)->GetStringUTFChars(env, timeText, NULL);
    char *end = NULL;
    long long counter = strtoll(t, &end, 10);
    int bad = (end == t);
    (*env)->ReleaseStringUTFChars(env, timeText, t);
    if (bad) return NULL;

    unsigned char msg[8];
    for (int i = 7; i >= 0; i--) { msg[i] = (unsigned char) (counter & 0xff); counter >>= 8; }
    jbyteArray msgArr = (*env)->NewByteArray(env, 8);
    (*env)->SetByteArrayRegion(env, msgArr, 0, 8, (const jbyte *) msg);
    jbyteArray keyArr = utf8_bytes(env, key);
    if (keyArr == NULL || (*env)->GetArrayLength(env, keyArr) == 0) return NULL;
    jbyteArray h = hmac_sha1(env, keyArr, msgArr);
    if (h == NULL) return NULL;

    unsigned char hs[20];
    (*env)->GetByteArrayRegion(env, h, 0, 20, (jbyte *) hs);
    int off = hs[19] & 0x0f;
    unsigned long bin = ((unsigned long) (hs[off] & 0x7f) << 24) | ((unsigned long) hs[off + 1] << 16)
                        | ((unsigned long) hs[off + 2] << 8) | (unsigned long) hs[off + 3];
    char out[8];
    snprintf(out, sizeof out, "%06lu", bin % 1000000UL);
    return (*env)->NewStringUTF(env, out);
}

static jstring do_encrypt(JNIEnv *env, jstring data, jstring key, int block) {
    if (data == NULL || key == NULL) return NULL;
    jbyteArray db = utf8_bytes(env, data);
    if (db == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, db);
    jsize total = n + 1 < block ? block : n + 1;
    unsigned char *buf = (unsigned char *) malloc((size_t) total);
    (*env)->GetByteArrayRegion(env, db, 0, n, (jbyte *) buf);
    buf[n] = '$';
    if (total > n + 1) {
        static const char *fill = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        random_bytes(buf + n + 1, (size_t) (total - n - 1));
        for (jsize i = n + 1; i < total; i++) buf[i] = (unsigned char) fill[buf[i] % 62];
    }
    jbyteArray plain = (*env)->NewByteArray(env, total);
    (*env)->SetByteArrayRegion(env, plain, 0, total, (const jbyte *) buf);
    free(buf);
    jbyteArray enc = aes_cfb(env, 1, key, plain);
    if (enc == NULL) return NULL;
    return to_hex(env, enc, 1);
}

static jstring do_decrypt(JNIEnv *env, jstring hex, jstring key) {
    if (hex == NULL || key == NULL) return NULL;
    jbyteArray enc = from_hex(env, hex);
    if (enc == NULL) return NULL;
    jbyteArray plain = aes_cfb(env, 2, key, enc);
    if (plain == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, plain);
    unsigned char *buf = (unsigned char *) malloc((size_t) n + 1);
    (*env)->GetByteArrayRegion(env, plain, 0, n, (jbyte *) buf);
    jstring r = utf8_string(env, buf, n);
    free(buf);
    return r;
}

static jstring do_en(JNIEnv *env, jstring text) {
    if (text == NULL) return NULL;
    jclass cls = (*env)->FindClass(env, "java/net/URLEncoder");
    jmethodID enc = (*env)->GetStaticMethodID(env, cls, "encode", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring r = (jstring) (*env)->CallStaticObjectMethod(env, cls, enc, text, (*env)->NewStringUTF(env, "UTF-8"));
    if (clear_exc(env)) return NULL;
    return r;
}

static jstring do_mixit(JNIEnv *env, jstring text) {
    if (text == NULL) return NULL;
    jbyteArray b = utf8_bytes(env, text);
    if (b == NULL) return NULL;
    jbyteArray d = digest(env, "SHA-256", b);
    if (d == NULL) return NULL;
    return to_hex(env, d, 0);
}

#ifndef SECURE_ONLY
/* ---- com.ixraro.zb.CYJSecure ---- */

JNIEXPORT jstring JNICALL Java_com_ixraro_zb_CYJSecure_mixit(JNIEnv *env, jclass cls, jstring input) {
    return do_mixit(env, input);
}

JNIEXPORT jstring JNICALL Java_com_ixraro_zb_CYJSecure_de(JNIEnv *env, jclass cls, jstring input) {
    return input;
}

JNIEXPORT jstring JNICALL Java_com_ixraro_zb_CYJSecure_en(JNIEnv *env, jclass cls, jstring input) {
    return do_en(env, input);
}

JNIEXPORT jstring JNICALL Java_com_ixraro_zb_CYJSecure_otp6(JNIEnv *env, jclass cls, jobject context, jstring uid, jstring time) {
    return do_otp6(env, uid, time);
}

JNIEXPORT jstring JNICALL Java_com_ixraro_zb_CYJSecure_exaesdec(JNIEnv *env, jclass cls, jstring cypher, jstring key) {
    return do_decrypt(env, cypher, key);
}

JNIEXPORT jstring JNICALL Java_com_ixraro_zb_CYJSecure_exaesenc(JNIEnv *env, jclass cls, jstring data, jstring key) {
    return do_encrypt(env, data, key, BLOCK_EXAES);
}

JNIEXPORT jstring JNICALL Java_com_ixraro_zb_CYJSecure_aesenc(JNIEnv *env, jclass cls, jstring data, jstring key) {
    return do_encrypt(env, data, key, BLOCK_AES);
}
#endif
