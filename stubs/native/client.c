/*
 * Stand-in for the game's native side (libclient), which is not to be had here: it holds only
 * what the Java side calls, j2cOnEvent and j2cSetParam, and hands each name and value to
 * android.util.Log under the tag "client", so that a run shows what the game received.
 */
#include <jni.h>
#include <stdio.h>

static void logReceived(JNIEnv *env, const char *call, jstring name, jstring value)
{
	const char *n = (*env)->GetStringUTFChars(env, name, NULL);
	const char *v = (*env)->GetStringUTFChars(env, value, NULL);
	char line[4096];
	snprintf(line, sizeof line, "%s %s %s", call, n, v);
	(*env)->ReleaseStringUTFChars(env, name, n);
	(*env)->ReleaseStringUTFChars(env, value, v);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "client"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_jalbefen_base_AccountPlatform_j2cOnEvent(JNIEnv *env, jclass cls, jstring method, jstring data)
{
	logReceived(env, "j2cOnEvent", method, data);
}

JNIEXPORT void JNICALL Java_com_jalbefen_base_AccountPlatform_j2cSetParam(JNIEnv *env, jclass cls, jstring key, jstring value)
{
	logReceived(env, "j2cSetParam", key, value);
}
