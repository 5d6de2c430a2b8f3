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

/* Copies up to max floats of the Java array a into dst. */
static void copy_floats(JNIEnv *env, jfloatArray a, float *dst, jsize max) {
	if (a == NULL) return;
	jsize n = (*env)->GetArrayLength(env, a);
	(*env)->GetFloatArrayRegion(env, a, 0, n < max ? n : max, dst);
}

/* ---------------------------------------------------------------- tracker */

typedef struct target {
	char *key;
	char *path;
	int active;
	long added_at_frame;   /* frame count when added: detected once a later frame is processed */
	int links;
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
	int portrait;
	int smoothing;
	int sensor_rotation;
	int delay_min, delay_max;
	int width, height;
	float fov;
} tracker;

static target *find_target(tracker *t, const char *key) {
	for (target *g = t->targets; g != NULL; g = g->next)
		if (strcmp(g->key, key) == 0) return g;
	return NULL;
}

static void free_target(target *g) {
	free(g->key);
	free(g->path);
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
	tracker *t = P(ptr);
	if (t != NULL) t->sensor_rotation = degrees;
}

JNIEXPORT void JNICALL LTC(setCameraDelayBoundaries)(JNIEnv *env, jclass c, jlong ptr, jint min, jint max) {
	tracker *t = P(ptr);
	if (t != NULL) { t->delay_min = min; t->delay_max = max; }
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
	tracker *t = P(ptr);
	if (t != NULL) t->portrait = portrait;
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
	tracker *t = P(ptr);
	if (t != NULL) { t->width = width; t->height = height; t->fov = fov; }
}

JNIEXPORT void JNICALL LTC(addTargetFromFile)(JNIEnv *env, jclass c, jlong ptr, jstring key, jstring path) {
	tracker *t = P(ptr);
	if (t == NULL || key == NULL) return;
	char *k = dup_jstring(env, key);
	char *p = dup_jstring(env, path);
	pthread_mutex_lock(&lock);
	remove_target(t, k);
	target *g = calloc(1, sizeof(target));
	g->key = k;
	g->path = p;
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
	tracker *t = P(ptr);
	if (t == NULL || key == NULL) return;
	target *g = locked_target(env, t, key);
	if (g != NULL) g->links = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL LTC(addTargetLink)(JNIEnv *env, jclass c, jlong ptr, jstring key, jstring layerKey, jfloatArray offset) {
	tracker *t = P(ptr);
	if (t == NULL || key == NULL) return;
	target *g = locked_target(env, t, key);
	if (g != NULL) g->links++;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL LTC(setImageSmoothing)(JNIEnv *env, jclass c, jlong ptr, jboolean active) {
	tracker *t = P(ptr);
	if (t != NULL) t->smoothing = active;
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
	int initialized;
	int yuv;
	int width, height;
	long frames;
	jlong last_timestamp;
} camera;

#define CRM(name) Java_com_pelvalia_camera_CameraRenderManager_##name

JNIEXPORT jlong JNICALL CRM(alloc)(JNIEnv *env, jclass c) {
	return H(calloc(1, sizeof(camera)));
}

JNIEXPORT void JNICALL CRM(initialize)(JNIEnv *env, jclass c, jlong ptr, jboolean yuv, jint width, jint height) {
	camera *m = P(ptr);
	if (m == NULL) return;
	m->initialized = 1;
	m->yuv = yuv;
	m->width = width;
	m->height = height;
}

JNIEXPORT void JNICALL CRM(processFrame)(JNIEnv *env, jclass c, jlong ptr, jlong timestamp, jfloatArray transform) {
	camera *m = P(ptr);
	if (m != NULL) m->frames++;
}

JNIEXPORT void JNICALL CRM(cleanup)(JNIEnv *env, jclass c, jlong ptr) {
	camera *m = P(ptr);
	if (m != NULL) m->initialized = 0;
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
	int destroyed;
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

JNIEXPORT void JNICALL NODE(destroy)(JNIEnv *env, jobject o, jlong ptr) {
	node *n = P(ptr);
	if (n != NULL) n->destroyed = 1;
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

typedef struct {
	float translation[3], rotation[3], scale[3];
	int alpha;
	int destroyed;
} poi_driver;

#define LPD(name) Java_com_pelvalia_player_scenegraph_drivers_LegacyPOIDriver_##name

JNIEXPORT jlong JNICALL LPD(alloc)(JNIEnv *env, jobject o) {
	poi_driver *d = calloc(1, sizeof(poi_driver));
	d->scale[0] = d->scale[1] = d->scale[2] = 1.0f;
	d->alpha = 255;
	return H(d);
}

JNIEXPORT void JNICALL LPD(delete)(JNIEnv *env, jobject o, jlong ptr) {
	free(P(ptr));
}

JNIEXPORT void JNICALL LPD(destroy)(JNIEnv *env, jobject o, jlong ptr) {
	poi_driver *d = P(ptr);
	if (d != NULL) d->destroyed = 1;
}


JNIEXPORT void JNICALL LPD(setPOITransformation)(JNIEnv *env, jobject o, jlong ptr, jfloatArray translation,
		jfloatArray rotation, jfloatArray scale, jint alpha) {
	poi_driver *d = P(ptr);
	if (d == NULL) return;
	copy_floats(env, translation, d->translation, 3);
	copy_floats(env, rotation, d->rotation, 3);
	copy_floats(env, scale, d->scale, 3);
	d->alpha = alpha;
}

/* ---------------------------------------------------------------- radar */

typedef struct radar_point {
	char *id;
	double latitude, longitude;
	struct radar_point *next;
} radar_point;

typedef struct {
	float point_size, width, height;
	double latitude, longitude;
	float rotation[16];
	char *focused;
	int show_focused;
	radar_point *points;
} radar;

#define RADAR(name) Java_com_pelvalia_player_rendering_renderable_RadarRenderable_##name

static void radar_clear(radar *r) {
	while (r->points != NULL) {
		radar_point *p = r->points;
		r->points = p->next;
		free(p->id);
		free(p);
	}
}

JNIEXPORT jlong JNICALL RADAR(alloc)(JNIEnv *env, jobject o, jobject background, jobject point, jobject focused, jobject shaders) {
	return H(calloc(1, sizeof(radar)));
}

JNIEXPORT void JNICALL RADAR(delete)(JNIEnv *env, jobject o, jlong ptr) {
	radar *r = P(ptr);
	if (r == NULL) return;
	pthread_mutex_lock(&lock);
	radar_clear(r);
	free(r->focused);
	free(r);
	pthread_mutex_unlock(&lock);
}

/* Reset drops what was uploaded for drawing; the points are kept. */
JNIEXPORT void JNICALL RADAR(reset)(JNIEnv *env, jobject o, jlong ptr) {
}

JNIEXPORT void JNICALL RADAR(setPointSize)(JNIEnv *env, jobject o, jlong ptr, jfloat size) {
	radar *r = P(ptr);
	if (r != NULL) r->point_size = size;
}

JNIEXPORT void JNICALL RADAR(setSize)(JNIEnv *env, jobject o, jlong ptr, jfloat width, jfloat height) {
	radar *r = P(ptr);
	if (r != NULL) { r->width = width; r->height = height; }
}

JNIEXPORT void JNICALL RADAR(setDeviceLocation)(JNIEnv *env, jobject o, jlong ptr, jdouble latitude, jdouble longitude) {
	radar *r = P(ptr);
	if (r != NULL) { r->latitude = latitude; r->longitude = longitude; }
}

JNIEXPORT void JNICALL RADAR(removeRadarPoint)(JNIEnv *env, jobject o, jlong ptr, jstring id) {
	radar *r = P(ptr);
	if (r == NULL || id == NULL) return;
	char *k = dup_jstring(env, id);
	pthread_mutex_lock(&lock);
	radar_point **pp = &r->points;
	while (*pp != NULL) {
		if (strcmp((*pp)->id, k) == 0) {
			radar_point *p = *pp;
			*pp = p->next;
			free(p->id);
			free(p);
			break;
		}
		pp = &(*pp)->next;
	}
	pthread_mutex_unlock(&lock);
	free(k);
}

JNIEXPORT void JNICALL RADAR(setPointLocation)(JNIEnv *env, jobject o, jlong ptr, jstring id, jdouble latitude, jdouble longitude) {
	radar *r = P(ptr);
	if (r == NULL || id == NULL) return;
	char *k = dup_jstring(env, id);
	pthread_mutex_lock(&lock);
	radar_point *p = r->points;
	while (p != NULL && strcmp(p->id, k) != 0) p = p->next;
	if (p == NULL) {
		p = calloc(1, sizeof(radar_point));
		p->id = k;
		p->next = r->points;
		r->points = p;
	} else {
		free(k);
	}
	p->latitude = latitude;
	p->longitude = longitude;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL RADAR(setShowFocusedPoint)(JNIEnv *env, jobject o, jlong ptr, jboolean show) {
	radar *r = P(ptr);
	if (r != NULL) r->show_focused = show;
}

JNIEXPORT void JNICALL RADAR(setDeviceRotationMatrix)(JNIEnv *env, jobject o, jlong ptr, jfloatArray m) {
	radar *r = P(ptr);
	if (r != NULL) copy_floats(env, m, r->rotation, 16);
}

JNIEXPORT void JNICALL RADAR(setFocusedPoint)(JNIEnv *env, jobject o, jlong ptr, jstring id) {
	radar *r = P(ptr);
	if (r == NULL) return;
	char *k = dup_jstring(env, id);
	pthread_mutex_lock(&lock);
	free(r->focused);
	r->focused = k;
	pthread_mutex_unlock(&lock);
}

/* ---------------------------------------------------------------- throbber */

typedef struct {
	float speed;
	float angle;
} throbber;

#define THROB(name) Java_com_pelvalia_player_rendering_renderable_ThrobberRenderable_##name

JNIEXPORT jlong JNICALL THROB(alloc)(JNIEnv *env, jobject o, jobject renderable, jfloat speed) {
	throbber *t = calloc(1, sizeof(throbber));
	t->speed = speed;
	return H(t);
}

JNIEXPORT void JNICALL THROB(delete)(JNIEnv *env, jobject o, jlong ptr) {
	free(P(ptr));
}

JNIEXPORT void JNICALL THROB(reset)(JNIEnv *env, jobject o, jlong ptr) {
	throbber *t = P(ptr);
	if (t != NULL) t->angle = 0;
}
