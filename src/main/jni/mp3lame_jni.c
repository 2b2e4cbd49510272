/*
 * JNI glue for cn.com.pelrara.util.mp3recorder.MP3Recorder: its native methods hand the encoding
 * on to LAME (Debian's libmp3lame). One encoder at a time, as the Java side uses it.
 */
#include <jni.h>
#include <lame/lame.h>

static lame_global_flags *lame = NULL;

JNIEXPORT void JNICALL Java_cn_com_pelrara_util_mp3recorder_MP3Recorder_init(JNIEnv *env, jclass cls,
		jint inSampleRate, jint channels, jint outSampleRate, jint bitRate, jint quality) {
	if (lame != NULL)
		lame_close(lame);
	lame = lame_init();
	lame_set_in_samplerate(lame, inSampleRate);
	lame_set_num_channels(lame, channels);
	lame_set_out_samplerate(lame, outSampleRate);
	lame_set_brate(lame, bitRate);
	lame_set_quality(lame, quality);
	lame_init_params(lame);
}

JNIEXPORT jint JNICALL Java_cn_com_pelrara_util_mp3recorder_MP3Recorder_encode(JNIEnv *env, jclass cls,
		jshortArray left, jshortArray right, jint samples, jbyteArray mp3) {
	jshort *l = (*env)->GetShortArrayElements(env, left, NULL);
	jshort *r = (*env)->GetShortArrayElements(env, right, NULL);
	jbyte *out = (*env)->GetByteArrayElements(env, mp3, NULL);
	int n = lame_encode_buffer(lame, l, r, samples, (unsigned char *) out, (*env)->GetArrayLength(env, mp3));
	(*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
	(*env)->ReleaseShortArrayElements(env, right, r, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, mp3, out, 0);
	return n;
}

JNIEXPORT jint JNICALL Java_cn_com_pelrara_util_mp3recorder_MP3Recorder_flush(JNIEnv *env, jclass cls, jbyteArray mp3) {
	jbyte *out = (*env)->GetByteArrayElements(env, mp3, NULL);
	int n = lame_encode_flush(lame, (unsigned char *) out, (*env)->GetArrayLength(env, mp3));
	(*env)->ReleaseByteArrayElements(env, mp3, out, 0);
	return n;
}

JNIEXPORT void JNICALL Java_cn_com_pelrara_util_mp3recorder_MP3Recorder_close(JNIEnv *env, jclass cls) {
	if (lame != NULL)
		lame_close(lame);
	lame = NULL;
}
