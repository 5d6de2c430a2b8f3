/*
 * Stand-in for the AR engine's native library (libLayarNative), which no registry serves.
 * It implements the 58 native methods of LayarTrackingController, CameraRenderManager, JNINode,
 * LegacyPOIDriver, RadarRenderable and ThrobberRenderable as a plain device: every alloc returns a
 * non-zero handle to a small struct, nodes keep their label and enabled state, the tracker keeps
 * its targets and reports as detected every active target that was added before the last camera
 * frame it processed (while tracking is enabled), and the camera side keeps its sensor
 * orientation and a monotonic millisecond clock. Nothing is drawn.
 * While QR tracking is active, the tracker reads the QR code a frame shows with the ZXing library
 * (com.google.zxing, called through JNI when it is on the class path) and reports it, as the key
 * "qr_" and a hash of its text, for as long as the frames show it.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <pthread.h>

#define P(ptr) ((void *)(intptr_t)(ptr))
#define H(p) ((jlong)(intptr_t)(p))

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static char *dup_jstring(JNIEnv *env, jstring s) {
	if (s == NULL) return NULL;
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	char *r = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return r;
}

/* A Java string of text, or NULL for NULL; frees text. */
static jstring take_jstring(JNIEnv *env, char *text) {
	if (text == NULL) return NULL;
	jstring r = (*env)->NewStringUTF(env, text);
	free(text);
	return r;
}

/* ---------------------------------------------------------------- tracker */

typedef struct target {
	char *key;
	int active;
	long added_at_frame;   /* frame count when added: detected once a later frame is processed */
	struct target *next;
} target;

typedef struct qr_code {
	char *key;
	char *text;
	long seen_at_frame;    /* the last frame that showed it */
	struct qr_code *next;
} qr_code;

typedef struct {
	target *targets;
	qr_code *codes;
	long frames;           /* frames processed so far */
	int tracking_enabled;
	int qr_active;
} tracker;

static target *find_target(tracker *t, const char *key) {
	for (target *g = t->targets; g != NULL; g = g->next)
		if (strcmp(g->key, key) == 0) return g;
	return NULL;
}

static void free_target(target *g) {
	free(g->key);
	free(g);
}

static void free_targets(tracker *t) {
	while (t->targets != NULL) {
		target *g = t->targets;
		t->targets = g->next;
		free_target(g);
	}
}

static void remove_target(tracker *t, const char *key) {
	target **pp = &t->targets;
	while (*pp != NULL) {
		if (strcmp((*pp)->key, key) == 0) {
			target *g = *pp;
			*pp = g->next;
			free_target(g);
			return;
		}
		pp = &(*pp)->next;
	}
}

static int is_detected(tracker *t, target *g) {
	return t->tracking_enabled && g->active && t->frames > g->added_at_frame;
}

static qr_code *find_code(tracker *t, const char *key) {
	for (qr_code *q = t->codes; q != NULL; q = q->next)
		if (strcmp(q->key, key) == 0) return q;
	return NULL;
}

static int code_detected(tracker *t, qr_code *q) {
	return t->tracking_enabled && t->qr_active && q->seen_at_frame == t->frames;
}

/* The target with the Java key, found with the lock taken; the caller unlocks. */
static target *locked_target(JNIEnv *env, tracker *t, jstring key) {
	char *k = dup_jstring(env, key);
	pthread_mutex_lock(&lock);
	target *g = find_target(t, k);
	free(k);
	return g;
}

/* The QR code with the Java key, found with the lock taken; the caller unlocks. */
static qr_code *locked_code(JNIEnv *env, tracker *t, jstring key) {
	char *k = dup_jstring(env, key);
	pthread_mutex_lock(&lock);
	qr_code *q = find_code(t, k);
	free(k);
	return q;
}

static void free_codes(tracker *t) {
	while (t->codes != NULL) {
		qr_code *q = t->codes;
		t->codes = q->next;
		free(q->key);
		free(q->text);
		free(q);
	}
}

/* The text of the QR code in the NV21 frame, read with ZXing, or NULL. */
static char *read_qr_code(JNIEnv *env, jbyteArray data, jint width, jint height) {
	char *text = NULL;
	if (data == NULL || (*env)->GetArrayLength(env, data) < width * height) return NULL;
	jclass sourceClass = (*env)->FindClass(env, "com/google/zxing/PlanarYUVLuminanceSource");
	jclass binarizerClass = sourceClass ? (*env)->FindClass(env, "com/google/zxing/common/HybridBinarizer") : NULL;
	jclass bitmapClass = binarizerClass ? (*env)->FindClass(env, "com/google/zxing/BinaryBitmap") : NULL;
	jclass readerClass = bitmapClass ? (*env)->FindClass(env, "com/google/zxing/qrcode/QRCodeReader") : NULL;
	jclass resultClass = readerClass ? (*env)->FindClass(env, "com/google/zxing/Result") : NULL;
	if (resultClass == NULL) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	jobject source = (*env)->NewObject(env, sourceClass,
			(*env)->GetMethodID(env, sourceClass, "<init>", "([BIIIIIIZ)V"),
			data, width, height, 0, 0, width, height, JNI_FALSE);
	jobject binarizer = source ? (*env)->NewObject(env, binarizerClass,
			(*env)->GetMethodID(env, binarizerClass, "<init>", "(Lcom/google/zxing/LuminanceSource;)V"), source) : NULL;
	jobject bitmap = binarizer ? (*env)->NewObject(env, bitmapClass,
			(*env)->GetMethodID(env, bitmapClass, "<init>", "(Lcom/google/zxing/Binarizer;)V"), binarizer) : NULL;
	jobject reader = bitmap ? (*env)->NewObject(env, readerClass,
			(*env)->GetMethodID(env, readerClass, "<init>", "()V")) : NULL;
	jobject result = reader ? (*env)->CallObjectMethod(env, reader,
			(*env)->GetMethodID(env, readerClass, "decode", "(Lcom/google/zxing/BinaryBitmap;)Lcom/google/zxing/Result;"), bitmap) : NULL;
	if ((*env)->ExceptionCheck(env)) {
		/* NotFoundException and the like: no code in this frame */
		(*env)->ExceptionClear(env);
		result = NULL;
	}
	if (result != NULL) {
		jstring s = (*env)->CallObjectMethod(env, result, (*env)->GetMethodID(env, resultClass, "getText", "()Ljava/lang/String;"));
		if (!(*env)->ExceptionCheck(env) && s != NULL) text = dup_jstring(env, s);
		(*env)->ExceptionClear(env);
	}
	return text;
}

#define LTC(name) Java_com_pelvalia_tracking_LayarTrackingController_##name

/* Sensor rotation, camera delays and matrix, orientation, smoothing, target files and links only
 * tune the engine's tracking; the stand-in keeps nothing of them. */

JNIEXPORT jlong JNICALL LTC(alloc)(JNIEnv *env, jclass c) {
	tracker *t = calloc(1, sizeof(tracker));
	t->tracking_enabled = 1;
	return H(t);
}

JNIEXPORT void JNICALL LTC(delete)(JNIEnv *env, jclass c, jlong ptr) {
	tracker *t = P(ptr);
	if (t == NULL) return;
	pthread_mutex_lock(&lock);
	free_targets(t);
	free_codes(t);
	free(t);
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jlong JNICALL LTC(computeCameraDelayTimestamp)(JNIEnv *env, jclass c, jlong ptr, jlong timestamp) {
	return timestamp;
}

JNIEXPORT jfloatArray JNICALL LTC(getModelViewMatrix)(JNIEnv *env, jclass c, jlong ptr, jstring key) {
	tracker *t = P(ptr);
	if (t == NULL || key == NULL) return NULL;
	char *k = dup_jstring(env, key);
	pthread_mutex_lock(&lock);
	target *g = find_target(t, k);
	qr_code *q = find_code(t, k);
	int detected = (g != NULL && is_detected(t, g)) || (q != NULL && code_detected(t, q));
	pthread_mutex_unlock(&lock);
	free(k);
	if (!detected) return NULL;
	/* column-major: the target facing the camera one unit in front of it */
	jfloat m[16] = { 1, 0, 0, 0,  0, 1, 0, 0,  0, 0, 1, 0,  0, 0, -1, 1 };
	jfloatArray r = (*env)->NewFloatArray(env, 16);
	(*env)->SetFloatArrayRegion(env, r, 0, 16, m);
	return r;
}

JNIEXPORT void JNICALL LTC(setSensorRotation)(JNIEnv *env, jclass c, jlong ptr, jint degrees) {
}

JNIEXPORT void JNICALL LTC(setCameraDelayBoundaries)(JNIEnv *env, jclass c, jlong ptr, jint min, jint max) {
}

JNIEXPORT jobjectArray JNICALL LTC(getDetectedKeys)(JNIEnv *env, jclass c, jlong ptr, jlong timestamp) {
	tracker *t = P(ptr);
	jclass stringClass = (*env)->FindClass(env, "java/lang/String");
	if (t == NULL) return (*env)->NewObjectArray(env, 0, stringClass, NULL);
	pthread_mutex_lock(&lock);
	int n = 0;
	for (target *g = t->targets; g != NULL; g = g->next)
		if (is_detected(t, g)) n++;
	for (qr_code *q = t->codes; q != NULL; q = q->next)
		if (code_detected(t, q)) n++;
	char **keys = calloc(n > 0 ? n : 1, sizeof(char *));
	int i = 0;
	for (target *g = t->targets; g != NULL; g = g->next)
		if (is_detected(t, g)) keys[i++] = strdup(g->key);
	for (qr_code *q = t->codes; q != NULL; q = q->next)
		if (code_detected(t, q)) keys[i++] = strdup(q->key);
	pthread_mutex_unlock(&lock);
	jobjectArray r = (*env)->NewObjectArray(env, n, stringClass, NULL);
	for (i = 0; i < n; i++) {
		jstring s = (*env)->NewStringUTF(env, keys[i]);
		(*env)->SetObjectArrayElement(env, r, i, s);
		(*env)->DeleteLocalRef(env, s);
		free(keys[i]);
	}
	free(keys);
	return r;
}

JNIEXPORT void JNICALL LTC(setPortraitOrientation)(JNIEnv *env, jclass c, jlong ptr, jboolean portrait) {
}

JNIEXPORT void JNICALL LTC(setTrackingEnabled)(JNIEnv *env, jclass c, jlong ptr, jboolean enabled) {
	tracker *t = P(ptr);
	if (t != NULL) t->tracking_enabled = enabled;
}

JNIEXPORT jboolean JNICALL LTC(hasTarget)(JNIEnv *env, jclass c, jlong ptr, jstring key) {
	tracker *t = P(ptr);
	if (t == NULL || key == NULL) return JNI_FALSE;
	int found = locked_target(env, t, key) != NULL;
	pthread_mutex_unlock(&lock);
	return found ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jfloatArray JNICALL LTC(getTargetSize)(JNIEnv *env, jclass c, jlong ptr, jstring key) {
	/* every target is a unit square */
	jfloat size[2] = { 1.0f, 1.0f };
	jfloatArray r = (*env)->NewFloatArray(env, 2);
	(*env)->SetFloatArrayRegion(env, r, 0, 2, size);
	return r;
}

JNIEXPORT void JNICALL LTC(setCameraMatrix)(JNIEnv *env, jclass c, jlong ptr, jint width, jint height, jfloat fov) {
}

JNIEXPORT void JNICALL LTC(addTargetFromFile)(JNIEnv *env, jclass c, jlong ptr, jstring key, jstring path) {
	tracker *t = P(ptr);
	if (t == NULL || key == NULL) return;
	char *k = dup_jstring(env, key);
	pthread_mutex_lock(&lock);
	remove_target(t, k);
	target *g = calloc(1, sizeof(target));
	g->key = k;
	g->active = 1;
	g->added_at_frame = t->frames;
	g->next = t->targets;
	t->targets = g;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL LTC(setTargetActive)(JNIEnv *env, jclass c, jlong ptr, jstring key, jboolean active) {
	tracker *t = P(ptr);
	if (t == NULL || key == NULL) return;
	target *g = locked_target(env, t, key);
	if (g != NULL) g->active = active;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL LTC(setQRTrackingActive)(JNIEnv *env, jclass c, jlong ptr, jboolean active) {
	tracker *t = P(ptr);
	if (t != NULL) t->qr_active = active;
}

JNIEXPORT jboolean JNICALL LTC(isQRCode)(JNIEnv *env, jclass c, jlong ptr, jstring key) {
	tracker *t = P(ptr);
	if (t == NULL || key == NULL) return JNI_FALSE;
	int found = locked_code(env, t, key) != NULL;
	pthread_mutex_unlock(&lock);
	return found ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL LTC(getQRCodeData)(JNIEnv *env, jclass c, jlong ptr, jstring key) {
	tracker *t = P(ptr);
	if (t == NULL || key == NULL) return NULL;
	qr_code *q = locked_code(env, t, key);
	char *text = q != NULL ? strdup(q->text) : NULL;
	pthread_mutex_unlock(&lock);
	return take_jstring(env, text);
}

JNIEXPORT void JNICALL LTC(addFrame)(JNIEnv *env, jclass c, jlong ptr, jlong timestamp, jbyteArray data, jint width, jint height) {
	tracker *t = P(ptr);
	if (t == NULL) return;
	char *text = t->qr_active ? read_qr_code(env, data, width, height) : NULL;
	pthread_mutex_lock(&lock);
	t->frames++;
	if (text != NULL) {
		unsigned long hash = 5381;
		for (const char *p = text; *p; p++) hash = hash * 33 + (unsigned char)*p;
		char key[32];
		snprintf(key, sizeof(key), "qr_%08lx", hash & 0xffffffffUL);
		qr_code *q = find_code(t, key);
		if (q == NULL) {
			q = calloc(1, sizeof(qr_code));
			q->key = strdup(key);
			q->text = text;
			q->next = t->codes;
			t->codes = q;
		} else {
			free(text);
		}
		q->seen_at_frame = t->frames;
	}
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL LTC(removeTargetLinks)(JNIEnv *env, jclass c, jlong ptr, jstring key) {
}

JNIEXPORT void JNICALL LTC(addTargetLink)(JNIEnv *env, jclass c, jlong ptr, jstring key, jstring layerKey, jfloatArray offset) {
}

JNIEXPORT void JNICALL LTC(setImageSmoothing)(JNIEnv *env, jclass c, jlong ptr, jboolean active) {
}

JNIEXPORT void JNICALL LTC(removeAllTargets)(JNIEnv *env, jclass c, jlong ptr) {
	tracker *t = P(ptr);
	if (t == NULL) return;
	pthread_mutex_lock(&lock);
	free_targets(t);
	pthread_mutex_unlock(&lock);
}

/* ---------------------------------------------------------------- camera */

typedef struct {
	int sensor_orientation;
	jlong last_timestamp;
} camera;

#define CRM(name) Java_com_pelvalia_camera_CameraRenderManager_##name

/* Initialization, frames and cleanup only feed the engine's drawing; the stand-in keeps nothing of them. */

JNIEXPORT jlong JNICALL CRM(alloc)(JNIEnv *env, jclass c) {
	return H(calloc(1, sizeof(camera)));
}

JNIEXPORT void JNICALL CRM(initialize)(JNIEnv *env, jclass c, jlong ptr, jboolean yuv, jint width, jint height) {
}

JNIEXPORT void JNICALL CRM(processFrame)(JNIEnv *env, jclass c, jlong ptr, jlong timestamp, jfloatArray transform) {
}

JNIEXPORT void JNICALL CRM(cleanup)(JNIEnv *env, jclass c, jlong ptr) {
}

JNIEXPORT void JNICALL CRM(setSensorOrientation)(JNIEnv *env, jclass c, jlong ptr, jint orientation) {
	camera *m = P(ptr);
	if (m != NULL) m->sensor_orientation = orientation;
}

JNIEXPORT jint JNICALL CRM(getSensorOrientation)(JNIEnv *env, jclass c, jlong ptr) {
	camera *m = P(ptr);
	return m != NULL ? m->sensor_orientation : 0;
}

/* Milliseconds of the monotonic clock, strictly increasing per camera. */
JNIEXPORT jlong JNICALL CRM(currentTimestamp)(JNIEnv *env, jclass c, jlong ptr) {
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	jlong now = (jlong)ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
	camera *m = P(ptr);
	if (m == NULL) return now;
	pthread_mutex_lock(&lock);
	if (now <= m->last_timestamp) now = m->last_timestamp + 1;
	m->last_timestamp = now;
	pthread_mutex_unlock(&lock);
	return now;
}

/* ---------------------------------------------------------------- scene graph node */

typedef struct {
	char *label;
	int enabled;
} node;

#define NODE(name) Java_com_pelvalia_player_scenegraph_JNINode_##name

JNIEXPORT jlong JNICALL NODE(alloc)(JNIEnv *env, jobject o) {
	node *n = calloc(1, sizeof(node));
	n->enabled = 1;
	return H(n);
}

JNIEXPORT void JNICALL NODE(delete)(JNIEnv *env, jobject o, jlong ptr) {
	node *n = P(ptr);
	if (n == NULL) return;
	pthread_mutex_lock(&lock);
	free(n->label);
	free(n);
	pthread_mutex_unlock(&lock);
}

/* Destroying releases the engine's resources; the stand-in keeps nothing of it, and delete frees the node. */
JNIEXPORT void JNICALL NODE(destroy)(JNIEnv *env, jobject o, jlong ptr) {
}

JNIEXPORT jstring JNICALL NODE(getLabel)(JNIEnv *env, jobject o, jlong ptr) {
	node *n = P(ptr);
	if (n == NULL) return NULL;
	pthread_mutex_lock(&lock);
	char *label = n->label != NULL ? strdup(n->label) : NULL;
	pthread_mutex_unlock(&lock);
	return take_jstring(env, label);
}

JNIEXPORT jboolean JNICALL NODE(isEnabled)(JNIEnv *env, jobject o, jlong ptr) {
	node *n = P(ptr);
	return n != NULL && n->enabled ? JNI_TRUE : JNI_FALSE;
}

/* The parent links live in the Java scene graph. */
JNIEXPORT void JNICALL NODE(removeFromParent)(JNIEnv *env, jobject o, jlong ptr) {
}

/* Drivers, modifiers and renderables are kept by the Java objects; nothing is drawn here. */
JNIEXPORT void JNICALL NODE(setDrivers)(JNIEnv *env, jobject o, jlong ptr, jobjectArray drivers) {
}

JNIEXPORT void JNICALL NODE(setEnabled)(JNIEnv *env, jobject o, jlong ptr, jboolean enabled) {
	node *n = P(ptr);
	if (n != NULL) n->enabled = enabled;
}

JNIEXPORT void JNICALL NODE(setLabel)(JNIEnv *env, jobject o, jlong ptr, jstring label) {
	node *n = P(ptr);
	if (n == NULL) return;
	char *l = dup_jstring(env, label);
	pthread_mutex_lock(&lock);
	free(n->label);
	n->label = l;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL NODE(setModifiers)(JNIEnv *env, jobject o, jlong ptr, jobjectArray modifiers) {
}

JNIEXPORT void JNICALL NODE(setRenderable)(JNIEnv *env, jobject o, jlong ptr, jobject renderable) {
}

/* ---------------------------------------------------------------- POI driver */

/* The stand-in keeps nothing of a POI driver's transformation; the struct only makes the handle. */
typedef struct {
	char unused;
} poi_driver;

#define LPD(name) Java_com_pelvalia_player_scenegraph_drivers_LegacyPOIDriver_##name

JNIEXPORT jlong JNICALL LPD(alloc)(JNIEnv *env, jobject o) {
	return H(calloc(1, sizeof(poi_driver)));
}

JNIEXPORT void JNICALL LPD(delete)(JNIEnv *env, jobject o, jlong ptr) {
	free(P(ptr));
}

JNIEXPORT void JNICALL LPD(destroy)(JNIEnv *env, jobject o, jlong ptr) {
}


JNIEXPORT void JNICALL LPD(setPOITransformation)(JNIEnv *env, jobject o, jlong ptr, jfloatArray translation,
		jfloatArray rotation, jfloatArray scale, jint alpha) {
}

/* ---------------------------------------------------------------- radar */

/* Nothing is drawn, so the stand-in keeps nothing of the radar: no size, location, rotation or points. */
typedef struct {
	char unused;
} radar;

#define RADAR(name) Java_com_pelvalia_player_rendering_renderable_RadarRenderable_##name

JNIEXPORT jlong JNICALL RADAR(alloc)(JNIEnv *env, jobject o, jobject background, jobject point, jobject focused, jobject shaders) {
	return H(calloc(1, sizeof(radar)));
}

JNIEXPORT void JNICALL RADAR(delete)(JNIEnv *env, jobject o, jlong ptr) {
	free(P(ptr));
}

JNIEXPORT void JNICALL RADAR(reset)(JNIEnv *env, jobject o, jlong ptr) {
}

JNIEXPORT void JNICALL RADAR(setPointSize)(JNIEnv *env, jobject o, jlong ptr, jfloat size) {
}

JNIEXPORT void JNICALL RADAR(setSize)(JNIEnv *env, jobject o, jlong ptr, jfloat width, jfloat height) {
}

JNIEXPORT void JNICALL RADAR(setDeviceLocation)(JNIEnv *env, jobject o, jlong ptr, jdouble latitude, jdouble longitude) {
}

JNIEXPORT void JNICALL RADAR(removeRadarPoint)(JNIEnv *env, jobject o, jlong ptr, jstring id) {
}

JNIEXPORT void JNICALL RADAR(setPointLocation)(JNIEnv *env, jobject o, jlong ptr, jstring id, jdouble latitude, jdouble longitude) {
}

JNIEXPORT void JNICALL RADAR(setShowFocusedPoint)(JNIEnv *env, jobject o, jlong ptr, jboolean show) {
}

JNIEXPORT void JNICALL RADAR(setDeviceRotationMatrix)(JNIEnv *env, jobject o, jlong ptr, jfloatArray m) {
}

JNIEXPORT void JNICALL RADAR(setFocusedPoint)(JNIEnv *env, jobject o, jlong ptr, jstring id) {
}

/* ---------------------------------------------------------------- throbber */

/* Nothing spins, so the stand-in keeps nothing of the throbber's speed or angle. */
typedef struct {
	char unused;
} throbber;

#define THROB(name) Java_com_pelvalia_player_rendering_renderable_ThrobberRenderable_##name

JNIEXPORT jlong JNICALL THROB(alloc)(JNIEnv *env, jobject o, jobject renderable, jfloat speed) {
	return H(calloc(1, sizeof(throbber)));
}

JNIEXPORT void JNICALL THROB(delete)(JNIEnv *env, jobject o, jlong ptr) {
	free(P(ptr));
}

JNIEXPORT void JNICALL THROB(reset)(JNIEnv *env, jobject o, jlong ptr) {
}
