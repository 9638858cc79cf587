/* Stand-in for the game's native library (cocos2dcpp): no game runs; it logs what the Java side tells it. */
#include <jni.h>
#include <stdio.h>

static void tell(JNIEnv *env, const char *name, jint itemId) {
	char text[64];
	snprintf(text, sizeof text, "%s %d", name, (int) itemId);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_calnoza_rrr_runrun_nativeBuyItemOk1(JNIEnv *env, jclass cls, jint itemId) {
	tell(env, "nativeBuyItemOk1", itemId);
}

JNIEXPORT void JNICALL Java_com_calnoza_rrr_runrun_nativeBuyItemOk2(JNIEnv *env, jclass cls, jint itemId) {
	tell(env, "nativeBuyItemOk2", itemId);
}
