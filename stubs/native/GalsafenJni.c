/*
 * Stand-in for the app's missing native key library (libGalsafenJni.so), loaded by
 * com.cn.beldelix.jni.JniUtils. getKey(layer) returns the Base64 text of the value of one
 * com.cn.beldelix.jni.KeyStore layer; JniUtils.returnKey decodes it. The values are made up for
 * the stand-in; the local stand-in server decodes requests with the same ones.
 *
 *   layer 1  DES3_ALGORITHM  DESede/CBC/PKCS5Padding
 *   layer 2  DES3_SECRET     StandInTripShop3DesKey24   (24 bytes; TripleDesUtils uses the first
 *                                                        8 bytes, "StandInT", as the CBC IV)
 *   layer 3  WX_APP_ID       wx0123456789abcdef
 *   layer 4  WX_MCH_ID       1900000001
 *   layer 5  WX_API_KEY      StandInWeChatPayApiKey0123456789
 *
 * Any other layer gives an empty array.
 */
#include <jni.h>
#include <string.h>

static const char *const KEYS[] = {
    "",
    "REVTZWRlL0NCQy9QS0NTNVBhZGRpbmc=",
    "U3RhbmRJblRyaXBTaG9wM0Rlc0tleTI0",
    "d3gwMTIzNDU2Nzg5YWJjZGVm",
    "MTkwMDAwMDAwMQ==",
    "U3RhbmRJbldlQ2hhdFBheUFwaUtleTAxMjM0NTY3ODk="
};

JNIEXPORT jbyteArray JNICALL
Java_com_cn_beldelix_jni_JniUtils_getKey(JNIEnv *env, jclass cls, jint layer)
{
    const char *text = (layer > 0 && layer < (jint) (sizeof(KEYS) / sizeof(KEYS[0]))) ? KEYS[layer] : "";
    jsize length = (jsize) strlen(text);
    jbyteArray bytes = (*env)->NewByteArray(env, length);
    (void) cls;
    if (bytes != NULL) {
        (*env)->SetByteArrayRegion(env, bytes, 0, length, (const jbyte *) text);
    }
    return bytes;
}
