/*
 * Stand-in for the app's native MakSekure library. It hides and reveals nothing: MitAdsService()
 * only hands the app the base URL of the local ad-service stand-in (stubs/adservice), read from
 * the MAKSEKURE_ADS_URL environment variable, http://localhost:8089/ when that is unset.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_dream_villa_clean_master_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject thiz) {
    const char *url = getenv("MAKSEKURE_ADS_URL");
    return (*env)->NewStringUTF(env, url != NULL && *url != '\0' ? url : "http://localhost:8089/");
}
