/*
 * Stand-in for the native library libKonkeEncrypt that com.norvoro.util.KonkeEncrypt loads: no registry serves
 * it. A small JNI library with the seven external functions, using an encoding of this project's own, which the
 * stand-in plug and status server in stubs/test/java read and write. Plain C, no architecture specifics.
 *
 * The encoding:
 * - Cipher: the key text is encryptType + devMac + devPassword; its FNV-1a hash seeds a 32-bit linear
 *   congruential generator, and each byte is XORed with the generator's top byte. The same call encrypts and
 *   decrypts. Text goes in and out as UTF-8; nLen counts the characters of a text, the bytes of a byte array.
 * - Command strings: the cipher bytes written as upper-case hex.
 * - Device frames (the plug's replies, the heartbeat, the SmartLink data) use the device key "1000" (type "1000",
 *   no MAC, no password). The heartbeat is "heart%" + time.
 * - SmartLink: the data [ssid length][ssid][password length][password][time-zone index][server type], ciphered
 *   with the device key, is sent as UDP packet lengths: 1024 + data length, then 256 + each byte, then 512 + the
 *   byte sum mod 256, then 0 to end the round.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define DEVICE_KEY "1000"
#define SMART_START 1024
#define SMART_BYTE 256
#define SMART_CHECK 512

static void crypt_bytes(const char *key, jbyte *buf, jsize n) {
    uint32_t s = 2166136261u;
    for (const unsigned char *k = (const unsigned char *) key; *k; k++) {
        s = (s ^ *k) * 16777619u;
    }
    for (jsize i = 0; i < n; i++) {
        s = s * 1103515245u + 12345u;
        buf[i] = (jbyte) (buf[i] ^ (jbyte) (s >> 24));
    }
}

/* The key text: encryptType + devMac + devPassword, cut at the buffer's size. */
static void make_key(JNIEnv *env, jstring type, jstring mac, jstring pwd, char *key, size_t size) {
    jstring parts[3] = {type, mac, pwd};
    key[0] = 0;
    for (int i = 0; i < 3; i++) {
        const char *p = (*env)->GetStringUTFChars(env, parts[i], NULL);
        strncat(key, p, size - strlen(key) - 1);
        (*env)->ReleaseStringUTFChars(env, parts[i], p);
    }
}

/* UTF-8 bytes of the first nChars characters of str. */
static jbyteArray utf8_prefix(JNIEnv *env, jstring str, jint nChars) {
    jclass cls = (*env)->GetObjectClass(env, str);
    jint len = (*env)->GetStringLength(env, str);
    if (nChars < 0 || nChars > len) {
        nChars = len;
    }
    jmethodID substring = (*env)->GetMethodID(env, cls, "substring", "(II)Ljava/lang/String;");
    jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    jobject part = (*env)->CallObjectMethod(env, str, substring, 0, nChars);
    return (jbyteArray) (*env)->CallObjectMethod(env, part, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
}

static jstring utf8_string(JNIEnv *env, jbyteArray bytes) {
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    return (jstring) (*env)->NewObject(env, cls, init, bytes, (*env)->NewStringUTF(env, "UTF-8"));
}

/* A ciphered copy of the first n bytes of data (n is cut to the array's length). */
static jbyteArray crypt_copy(JNIEnv *env, const char *key, jbyteArray data, jint n) {
    jsize len = (*env)->GetArrayLength(env, data);
    if (n < 0) {
        n = 0;
    }
    if (n > len) {
        n = len;
    }
    jbyteArray out = (*env)->NewByteArray(env, n);
    jbyte *buf = malloc(n > 0 ? n : 1);
    (*env)->GetByteArrayRegion(env, data, 0, n, buf);
    crypt_bytes(key, buf, n);
    (*env)->SetByteArrayRegion(env, out, 0, n, buf);
    free(buf);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_norvoro_util_KonkeEncrypt_encryptData(JNIEnv *env, jobject self,
        jstring devMac, jstring devPassword, jstring encryptType, jstring encodeStr, jint nLen) {
    char key[256];
    make_key(env, encryptType, devMac, devPassword, key, sizeof key);
    jbyteArray plain = utf8_prefix(env, encodeStr, nLen);
    return crypt_copy(env, key, plain, (*env)->GetArrayLength(env, plain));
}

JNIEXPORT jstring JNICALL Java_com_norvoro_util_KonkeEncrypt_encryptCmdString(JNIEnv *env, jobject self,
        jstring devMac, jstring devPasswd, jstring encryptType, jstring encodeStr, jint nLen) {
    jbyteArray data = Java_com_norvoro_util_KonkeEncrypt_encryptData(env, self, devMac, devPasswd, encryptType,
            encodeStr, nLen);
    jsize n = (*env)->GetArrayLength(env, data);
    jbyte *buf = (*env)->GetByteArrayElements(env, data, NULL);
    char *hex = malloc(2 * n + 1);
    for (jsize i = 0; i < n; i++) {
        sprintf(hex + 2 * i, "%02X", (unsigned char) buf[i]);
    }
    hex[2 * n] = 0;
    (*env)->ReleaseByteArrayElements(env, data, buf, JNI_ABORT);
    jstring out = (*env)->NewStringUTF(env, hex);
    free(hex);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_norvoro_util_KonkeEncrypt_decryptData(JNIEnv *env, jobject self,
        jstring devMac, jstring devPassword, jstring decryptType, jbyteArray data, jint nLen) {
    char key[256];
    make_key(env, decryptType, devMac, devPassword, key, sizeof key);
    return crypt_copy(env, key, data, nLen);
}

static int hex_value(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    return -1;
}

/* Reads the hex digits among the first nLen characters, up to the first that is not one. */
JNIEXPORT jstring JNICALL Java_com_norvoro_util_KonkeEncrypt_decryptCmdString(JNIEnv *env, jobject self,
        jstring devMac, jstring devPassword, jstring encryptType, jstring decodeStr, jint nLen) {
    char key[256];
    make_key(env, encryptType, devMac, devPassword, key, sizeof key);
    const char *text = (*env)->GetStringUTFChars(env, decodeStr, NULL);
    jint len = (jint) strlen(text);
    if (nLen < 0 || nLen > len) {
        nLen = len;
    }
    jbyte *buf = malloc(nLen / 2 + 1);
    jsize n = 0;
    while (2 * n + 1 < nLen && hex_value(text[2 * n]) >= 0 && hex_value(text[2 * n + 1]) >= 0) {
        buf[n] = (jbyte) (hex_value(text[2 * n]) * 16 + hex_value(text[2 * n + 1]));
        n++;
    }
    (*env)->ReleaseStringUTFChars(env, decodeStr, text);
    crypt_bytes(key, buf, n);
    jbyteArray plain = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, plain, 0, n, buf);
    free(buf);
    return utf8_string(env, plain);
}

JNIEXPORT jbyteArray JNICALL Java_com_norvoro_util_KonkeEncrypt_decodeRecvData(JNIEnv *env, jobject self,
        jbyteArray data, jint nLen) {
    return crypt_copy(env, DEVICE_KEY, data, nLen);
}

JNIEXPORT jbyteArray JNICALL Java_com_norvoro_util_KonkeEncrypt_packageHeartData(JNIEnv *env, jobject self,
        jstring time) {
    static const char head[] = "heart%";
    jbyteArray timeBytes = utf8_prefix(env, time, -1);
    jsize n = (*env)->GetArrayLength(env, timeBytes);
    jsize headLen = (jsize) strlen(head);
    jbyte *buf = malloc(headLen + n);
    memcpy(buf, head, headLen);
    (*env)->GetByteArrayRegion(env, timeBytes, 0, n, buf + headLen);
    crypt_bytes(DEVICE_KEY, buf, headLen + n);
    jbyteArray out = (*env)->NewByteArray(env, headLen + n);
    (*env)->SetByteArrayRegion(env, out, 0, headLen + n, buf);
    free(buf);
    return out;
}

/* Appends a length byte and at most 255 bytes of the text's UTF-8. */
static jsize put_field(JNIEnv *env, jstring text, jbyte *buf, jsize at) {
    jbyteArray bytes = utf8_prefix(env, text, -1);
    jsize n = (*env)->GetArrayLength(env, bytes);
    if (n > 255) {
        n = 255;
    }
    buf[at] = (jbyte) n;
    (*env)->GetByteArrayRegion(env, bytes, 0, n, buf + at + 1);
    return at + 1 + n;
}

/* isLongPackage: only the short form is written; the callers pass false. */
JNIEXPORT jintArray JNICALL Java_com_norvoro_util_KonkeEncrypt_packageSmartConfigData(JNIEnv *env, jobject self,
        jstring ssid, jstring password, jint timezone, jint devType, jboolean isLongPackage) {
    jbyte data[2 * 256 + 2];
    jsize n = put_field(env, ssid, data, 0);
    n = put_field(env, password, data, n);
    data[n++] = (jbyte) timezone;
    data[n++] = (jbyte) devType;
    crypt_bytes(DEVICE_KEY, data, n);
    jint *lengths = malloc((n + 3) * sizeof(jint));
    jint sum = 0;
    lengths[0] = SMART_START + n;
    for (jsize i = 0; i < n; i++) {
        lengths[i + 1] = SMART_BYTE + (unsigned char) data[i];
        sum += (unsigned char) data[i];
    }
    lengths[n + 1] = SMART_CHECK + (sum & 0xff);
    lengths[n + 2] = 0;
    jintArray out = (*env)->NewIntArray(env, n + 3);
    (*env)->SetIntArrayRegion(env, out, 0, n + 3, lengths);
    free(lengths);
    return out;
}
