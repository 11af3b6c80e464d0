/*
 * Stand-in for the native font manager libfntmangr, a renderer that is not rebuilt here:
 * initMobile keeps a copy of the glyph data it is given.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jbyte *glyphs = NULL;
static jint glyphsLength = 0;

JNIEXPORT void JNICALL Java_org_renvaren_app_lib_common_nativeloader_NativeLoader_initMobile(
		JNIEnv *env, jclass cls, jbyteArray glyphData, jint glyphDataLength) {
	free(glyphs);
	glyphs = malloc(glyphDataLength > 0 ? glyphDataLength : 1);
	(*env)->GetByteArrayRegion(env, glyphData, 0, glyphDataLength, glyphs);
	glyphsLength = glyphDataLength;
	fprintf(stderr, "fntmangr: initMobile kept %d bytes of glyph data\n", (int)glyphsLength);
	fflush(stderr);
}
