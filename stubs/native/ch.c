/*
 * Stand-in for libch, the crash handler library (with its file-permission helpers) that
 * CrashHandler loads ("ch") and calls through ACHJNI. Only the natives that the Java crash path,
 * setUmask and callChmod reach are here:
 * - AndroidCrashHandler_create keeps the path of the Java stacks dump;
 * - handleDumpOnDemand describes the calling (crashing) Java thread in the crash-info list (its
 *   kernel tid and a "[[Java info]]" header line; no native frames, so the stack depth is 0) and
 *   writes that header and the thread's Java stack to the dump path;
 * - getMapInfoList reads the process's own /proc/self/maps (the executable file mappings);
 * - the crash-info, Java-thread-info and map-info structs with the fields that CrashHandler reads;
 * - AndroidNativeUtils_callChmod and _setUmask are chmod(2) and umask(2).
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/syscall.h>
#include <sys/types.h>
#include <unistd.h>

#define F(name) JNICALL Java_com_opera_android_crashhandler_ACHJNI_##name
#define PTR(type, p) ((type *) (intptr_t) (p))

typedef struct ThreadInfo {
    char *info;
    struct ThreadInfo *next;
    int held; /* placed in the crash list: kept, another thread may still read it */
} ThreadInfo;

typedef struct CrashInfo {
    jlong tid;
    jint stackDepth;
    jlong crashContext;
    ThreadInfo *javaHeader;
    ThreadInfo *javaStack;
    struct CrashInfo *next;
} CrashInfo;

typedef struct MapInfo {
    jlong start, end;
    char *name;
    struct MapInfo *next;
} MapInfo;

static char *dumpPath;
static CrashInfo crash;
static MapInfo *maps;

static char *copyString(JNIEnv *env, jstring s) {
    const char *chars;
    char *copy;
    if (s == NULL) {
        return NULL;
    }
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

static jstring callString(JNIEnv *env, jobject o, const char *cls, const char *name) {
    jclass c = (*env)->FindClass(env, cls);
    return (jstring) (*env)->CallObjectMethod(env, o, (*env)->GetMethodID(env, c, name, "()Ljava/lang/String;"));
}

JNIEXPORT jint F(ANDROID_1LINE_1MAX_1LENGTH_1get)(JNIEnv *env, jclass c) {
    return 1024;
}

JNIEXPORT jint F(ANDROID_1STACK_1MAX_1DEPTH_1get)(JNIEnv *env, jclass c) {
    return 64;
}

JNIEXPORT void F(AndroidCrashHandler_1create)(JNIEnv *env, jclass c, jstring path) {
    free(dumpPath);
    dumpPath = copyString(env, path);
}

JNIEXPORT void F(AndroidCrashHandler_1handleDumpOnDemand)(JNIEnv *env, jclass c) {
    jclass threadClass = (*env)->FindClass(env, "java/lang/Thread");
    jobject thread = (*env)->CallStaticObjectMethod(env, threadClass,
            (*env)->GetStaticMethodID(env, threadClass, "currentThread", "()Ljava/lang/Thread;"));
    jobject state = (*env)->CallObjectMethod(env, thread,
            (*env)->GetMethodID(env, threadClass, "getState", "()Ljava/lang/Thread$State;"));
    jobjectArray frames = (jobjectArray) (*env)->CallObjectMethod(env, thread,
            (*env)->GetMethodID(env, threadClass, "getStackTrace", "()[Ljava/lang/StackTraceElement;"));
    char *name = copyString(env, callString(env, thread, "java/lang/Thread", "getName"));
    char *stateName = copyString(env, callString(env, state, "java/lang/Enum", "name"));
    jint prio = (*env)->CallIntMethod(env, thread, (*env)->GetMethodID(env, threadClass, "getPriority", "()I"));
    jlong id = (*env)->CallLongMethod(env, thread, (*env)->GetMethodID(env, threadClass, "getId", "()J"));
    char line[1024];
    FILE *dump;
    jsize i;

    /* The crashing thread alone, as the Java side reads it: no registers, no native frames. An
       earlier crash's header is kept: another thread may still be reading it. */
    crash.tid = (jlong) syscall(SYS_gettid);
    crash.stackDepth = 0;
    crash.crashContext = 0;
    crash.javaStack = NULL;
    crash.next = NULL;
    snprintf(line, sizeof line, "\"%s\" prio=%d tid=%lld %s sysTid=%lld\n", name, (int) prio,
            (long long) id, stateName, (long long) crash.tid);
    crash.javaHeader = calloc(1, sizeof(ThreadInfo));
    crash.javaHeader->info = strdup(line);

    dump = dumpPath != NULL ? fopen(dumpPath, "w") : NULL;
    if (dump != NULL) {
        fputs(line, dump);
        for (i = 0; frames != NULL && i < (*env)->GetArrayLength(env, frames); i++) {
            jobject frame = (*env)->GetObjectArrayElement(env, frames, i);
            char *text = copyString(env, callString(env, frame, "java/lang/Object", "toString"));
            fprintf(dump, "  at %s\n", text);
            free(text);
            (*env)->DeleteLocalRef(env, frame);
        }
        fclose(dump);
    }
    free(name);
    free(stateName);
}

JNIEXPORT jlong F(AndroidCrashHandler_1getCrashInfoList)(JNIEnv *env, jclass c) {
    return (jlong) (intptr_t) &crash;
}

JNIEXPORT jlong F(AndroidCrashHandler_1getMapInfoList)(JNIEnv *env, jclass c) {
    char line[4096], perms[8], path[4096];
    unsigned long long start, end;
    MapInfo **tail;
    FILE *in = fopen("/proc/self/maps", "r");
    while (maps != NULL) {
        MapInfo *next = maps->next;
        free(maps->name);
        free(maps);
        maps = next;
    }
    tail = &maps;
    while (in != NULL && fgets(line, sizeof line, in) != NULL) {
        path[0] = '\0';
        if (sscanf(line, "%llx-%llx %7s %*s %*s %*s %4095[^\n]", &start, &end, perms, path) >= 3
                && perms[2] == 'x' && path[0] == '/') {
            *tail = calloc(1, sizeof(MapInfo));
            (*tail)->start = (jlong) start;
            (*tail)->end = (jlong) end;
            (*tail)->name = strdup(path);
            tail = &(*tail)->next;
        }
    }
    if (in != NULL) {
        fclose(in);
    }
    return (jlong) (intptr_t) maps;
}

JNIEXPORT jlong F(AndroidCrashInfo_1crashContext_1get)(JNIEnv *env, jclass c, jlong p, jobject o) {
    return PTR(CrashInfo, p)->crashContext;
}

JNIEXPORT void F(AndroidCrashInfo_1crashContext_1set)(JNIEnv *env, jclass c, jlong p, jobject o, jlong v, jobject vo) {
    PTR(CrashInfo, p)->crashContext = v;
}

JNIEXPORT jlong F(AndroidCrashInfo_1javaHeader_1get)(JNIEnv *env, jclass c, jlong p, jobject o) {
    return (jlong) (intptr_t) PTR(CrashInfo, p)->javaHeader;
}

JNIEXPORT jlong F(AndroidCrashInfo_1javaStack_1get)(JNIEnv *env, jclass c, jlong p, jobject o) {
    return (jlong) (intptr_t) PTR(CrashInfo, p)->javaStack;
}

JNIEXPORT void F(AndroidCrashInfo_1javaStack_1set)(JNIEnv *env, jclass c, jlong p, jobject o, jlong v, jobject vo) {
    PTR(CrashInfo, p)->javaStack = PTR(ThreadInfo, v);
    if (v != 0) {
        PTR(ThreadInfo, v)->held = 1;
    }
}

JNIEXPORT jlong F(AndroidCrashInfo_1next_1get)(JNIEnv *env, jclass c, jlong p, jobject o) {
    return (jlong) (intptr_t) PTR(CrashInfo, p)->next;
}

JNIEXPORT jint F(AndroidCrashInfo_1stackDepth_1get)(JNIEnv *env, jclass c, jlong p, jobject o) {
    return PTR(CrashInfo, p)->stackDepth;
}

JNIEXPORT void F(AndroidCrashInfo_1stackDepth_1set)(JNIEnv *env, jclass c, jlong p, jobject o, jint v) {
    PTR(CrashInfo, p)->stackDepth = v;
}

JNIEXPORT jlong F(AndroidCrashInfo_1tid_1get)(JNIEnv *env, jclass c, jlong p, jobject o) {
    return PTR(CrashInfo, p)->tid;
}

JNIEXPORT jlong F(new_1AndroidJavaThreadInfo)(JNIEnv *env, jclass c) {
    return (jlong) (intptr_t) calloc(1, sizeof(ThreadInfo));
}

JNIEXPORT void F(delete_1AndroidJavaThreadInfo)(JNIEnv *env, jclass c, jlong p) {
    /* The Java wrapper that made an info may be finalized while the crash list still holds it. */
    if (PTR(ThreadInfo, p)->held) {
        return;
    }
    free(PTR(ThreadInfo, p)->info);
    free(PTR(ThreadInfo, p));
}

JNIEXPORT jstring F(AndroidJavaThreadInfo_1info_1get)(JNIEnv *env, jclass c, jlong p, jobject o) {
    char *info = PTR(ThreadInfo, p)->info;
    return info != NULL ? (*env)->NewStringUTF(env, info) : NULL;
}

JNIEXPORT void F(AndroidJavaThreadInfo_1info_1set)(JNIEnv *env, jclass c, jlong p, jobject o, jstring v) {
    free(PTR(ThreadInfo, p)->info);
    PTR(ThreadInfo, p)->info = copyString(env, v);
}

JNIEXPORT jlong F(AndroidJavaThreadInfo_1next_1get)(JNIEnv *env, jclass c, jlong p, jobject o) {
    return (jlong) (intptr_t) PTR(ThreadInfo, p)->next;
}

JNIEXPORT jlong F(AndroidMapInfo_1start_1get)(JNIEnv *env, jclass c, jlong p, jobject o) {
    return PTR(MapInfo, p)->start;
}

JNIEXPORT jlong F(AndroidMapInfo_1end_1get)(JNIEnv *env, jclass c, jlong p, jobject o) {
    return PTR(MapInfo, p)->end;
}

JNIEXPORT jstring F(AndroidMapInfo_1name_1get)(JNIEnv *env, jclass c, jlong p, jobject o) {
    return (*env)->NewStringUTF(env, PTR(MapInfo, p)->name);
}

JNIEXPORT jlong F(AndroidMapInfo_1next_1get)(JNIEnv *env, jclass c, jlong p, jobject o) {
    return (jlong) (intptr_t) PTR(MapInfo, p)->next;
}

JNIEXPORT void F(AndroidNativeUtils_1callChmod)(JNIEnv *env, jclass c, jstring path, jint mode) {
    char *file = copyString(env, path);
    if (file != NULL) {
        chmod(file, (mode_t) mode);
        free(file);
    }
}

JNIEXPORT void F(AndroidNativeUtils_1setUmask)(JNIEnv *env, jclass c, jint mask) {
    umask((mode_t) mask);
}
