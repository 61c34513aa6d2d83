/*
 * Stand-in for the pen vendor's native PenCommSdk library and the pen hardware behind it.
 *
 * There is no pen and no vendor library here. This small library exports the pc* functions that
 * the SDK's interop wrappers call, under the same name, so JNA loads it in their place. It
 * simulates attached pens in memory: pcLibraryInit reads them from the file named by the
 * environment variable PENCOMM_STUB_PENS (see stubs/pens.txt for the format) and each pen then
 * keeps its penlets, data store, properties, wedding ring, clocks and command log until
 * pcLibraryDeInit. Return codes are PenAPI's LS_* values.
 *
 * Built by the Maven build: cc -shared -fPIC -o target/libPenCommSdk.so stubs/PenCommSdk.c
 */
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

/* Response codes (PenAPI.LS_*) */
#define LS_OK 0
#define LS_EOF 1
#define LS_PARSE_ERROR -2
#define LS_ILLEGAL_ARGUMENT -4
#define LS_FILE_OPEN_ERROR -5
#define LS_PEN_NOTFOUND -102
#define LS_PEN_STATE_INVALID -103
#define LS_PEN_SERVICE_INVALID -104
#define LS_PEN_OUT_OF_SPACE -105
#define LS_DFU_STATE_INVALID -204
#define LS_DFU_FILE_INVALID -206
#define LS_SERVICE_UNAVAILABLE -400
#define LS_SERVICE_UNKNOWN_CMD -401
#define LS_OBEX_TRANSFER_ABORT -1003
#define LS_OBEX_NOT_FOUND -1006

/* Pen events and states (PenEventTypes, PenStateTypes) */
#define PenEventAttached 0x01
#define PenEventDetached 0x02
#define PenStateNormal 1
#define PenStateDfuDetach 2
#define PenStateDfu 3
#define PenStateDfuDownload 4

/* Penlet attributes (PenletAttribType) */
#define AttribType_Category 1
#define AttribType_Group 2
#define AttribType_GroupVersion 3
#define AttribType_Locked 4
#define AttribType_Private 5
#define AttribType_Name 6
#define AttribType_Version 7

#define CHUNK 4096
#define VERSION_TEXT "1.0.0.0 stand-in"

/* The structures of PenAPI, field for field */
typedef struct { int32_t version[4]; } PenSdkVersionInfo;
typedef struct {
	int64_t penId; int32_t penletHandle; int32_t pos; int32_t total; int32_t bufSize;
	unsigned char *buffer; int32_t isLastPacket; int64_t startRtc;
} PenDataCallbackInfo;
typedef struct { char swRev[32], svnBranch[32], svnRev[32], modified[32], bootloaderSvnRev[32]; } PenVersionInfo;
typedef struct { char batteryVoltage[7]; char batteryLevel[5]; char batteryTemperature[4]; } PenBatteryStatus;
typedef struct { int64_t freeBytes, usedBytes, flashSize, systemBytes, applicationBytes, filesBytes; } PenMemoryStatus;
typedef struct { int16_t majorType, minorType; } PenTypeInfo;
typedef struct { int32_t attribType; char attribValue[256]; } PenletAttribPair;
typedef struct { char guid[48]; char title[64]; char szClassName[256]; int64_t lEndTime; } PenLspInfo;
typedef struct { int64_t ulPageAddress; int32_t iPage; int32_t iCopy; int64_t lEndTime; } PenLspPageInfo;
typedef struct {
	int64_t lowPA, highPA; char penletName[64]; char className[256]; char fullPath[128]; char version[16];
	int32_t installed; int64_t size; char categoryName[256]; char groupName[128]; char groupVersion[16];
	int8_t locked; int8_t isPrivate;
} PenletInfo;
typedef struct { int32_t eAutoStart; char path[260]; char description[256]; char version[32]; } RegAppInfo;
typedef struct { int32_t appHandle; int64_t penId; char uniqueName[256]; } RegPenletInfo;

/* The callbacks, with their arguments in the order the SDK's wrappers read them */
typedef void (*EventCb)(int32_t penHandle, int32_t eventType, int32_t dataSize, void *data, void *eventHandle);
typedef int32_t (*ProgressCb)(int32_t penHandle, int32_t total, int32_t done, void *eventHandle);
typedef void (*ChangeListCb)(int64_t penId, PenLspInfo *lsp, PenLspPageInfo *page, void *eventHandle);
typedef void (*LspCb)(char *response, int32_t size, void *eventHandle);
typedef int32_t (*DataCb)(PenDataCallbackInfo *info, void *eventHandle);
typedef int32_t (*RegAppCb)(int32_t appHandle, RegAppInfo *info, void *eventHandle);
typedef int32_t (*RegPenletCb)(int32_t penletHandle, RegPenletInfo *info, void *eventHandle);

/* One simulated pen */
typedef struct { char name[256]; unsigned char *data; int64_t size; int64_t time; } Entry;
typedef struct { int32_t id; char *value; } Prop;
typedef struct { char guid[48]; char className[256]; char title[64]; int64_t endTime; PenLspPageInfo *pages; int npages; } Notebook;
typedef struct { char guid[48]; char name[256]; } Session;
typedef struct {
	int32_t handle, state;
	int64_t id; char serial[64]; int16_t majorType, minorType;
	PenBatteryStatus battery; PenVersionInfo version; int64_t flashSize, systemBytes;
	PenletInfo *penlets; int npenlets; PenletInfo *cache; int ncache; int64_t nextPA;
	Entry *store; int nstore;
	Prop *props; int nprops;
	unsigned char ring[16];
	int64_t userOffset, rtcOffset;
	char **log; int nlog;
	Notebook *notebooks; int nnotebooks;
	Session *sessions; int nsessions;
} Pen;

typedef struct { int32_t handle, pen; } Service;
typedef struct { int32_t handle; RegAppInfo info; DataCb dataCb; void *dataHandle; } App;
typedef struct { int32_t handle; RegPenletInfo info; } RegPenlet;

static Pen *pens; static int npens;
static Service *services; static int nservices;
static App *apps; static int napps;
static RegPenlet *regPenlets; static int nregPenlets;
static int32_t nextPen = 1, nextService = 1, nextApp = 1, nextRegPenlet = 1;
static EventCb eventCb; static void *eventHandle; static int32_t eventMask;
static int logging; static char logPath[4096];

/* Appends a zeroed element to a growing array and returns it */
static void *grow(void *array, int count, size_t size) {
	array = realloc(array, (count + 1) * size);
	memset((char *)array + count * size, 0, size);
	return array;
}
#define PUSH(a, n) ((a) = grow((a), (n), sizeof *(a)), &(a)[(n)++])
#define DROP(a, n, i) (memmove(&(a)[i], &(a)[(i) + 1], ((n) - (i) - 1) * sizeof *(a)), (n)--)

static void copyText(char *dst, size_t size, const char *src) {
	if (dst && size > 0) snprintf(dst, size, "%s", src ? src : "");
}

static int64_t nowMillis(void) {
	struct timespec ts;
	clock_gettime(CLOCK_REALTIME, &ts);
	return (int64_t)ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static unsigned char *readFile(const char *path, int64_t *size) {
	FILE *f = path && *path ? fopen(path, "rb") : NULL;
	unsigned char *data = NULL;
	size_t n = 0, got;
	if (!f) return NULL;
	do {
		data = realloc(data, n + CHUNK);
		got = fread(data + n, 1, CHUNK, f);
		n += got;
	} while (got == CHUNK);
	fclose(f);
	*size = (int64_t)n;
	return data;
}

static int writeFile(const char *path, const unsigned char *data, int64_t size) {
	FILE *f = path && *path ? fopen(path, "wb") : NULL;
	if (!f) return LS_FILE_OPEN_ERROR;
	fwrite(data, 1, (size_t)size, f);
	fclose(f);
	return LS_OK;
}

static Pen *findPen(int32_t handle) {
	for (int i = 0; i < npens; i++) if (pens[i].handle == handle) return &pens[i];
	return NULL;
}

static int serviceOpen(Pen *pen, int32_t service) {
	if (service == 0) return 1;
	for (int i = 0; i < nservices; i++) if (services[i].handle == service && services[i].pen == pen->handle) return 1;
	return 0;
}

/* Looks up the pen and checks the service handle; returns from the calling function on failure */
#define PEN(handle, service) \
	Pen *pen = findPen(handle); \
	if (!pen) return LS_PEN_NOTFOUND; \
	if (!serviceOpen(pen, service)) return LS_PEN_SERVICE_INVALID

static int progress(Pen *pen, ProgressCb cb, void *handle, int64_t total, int64_t done) {
	return cb && cb(pen->handle, (int32_t)total, (int32_t)done, handle) ? LS_OBEX_TRANSFER_ABORT : LS_OK;
}

static int progressBytes(Pen *pen, ProgressCb cb, void *handle, int64_t total) {
	int64_t done = 0;
	do {
		done = done + CHUNK < total ? done + CHUNK : total;
		if (progress(pen, cb, handle, total, done)) return LS_OBEX_TRANSFER_ABORT;
	} while (done < total);
	return LS_OK;
}

static void fire(int32_t eventType, Pen *pen) {
	int32_t state = pen->state;
	if (eventCb && (eventMask & eventType)) eventCb(pen->handle, eventType, sizeof state, &state, eventHandle);
}

/* Detaches the pen in one state and attaches it again under a new handle in another */
static void reattach(Pen *pen, int32_t detachState, int32_t attachState) {
	pen->state = detachState;
	fire(PenEventDetached, pen);
	pen->handle = nextPen++;
	pen->state = attachState;
	fire(PenEventAttached, pen);
}

static int64_t applicationBytes(Pen *pen) {
	int64_t bytes = 0;
	for (int i = 0; i < pen->npenlets; i++) if (pen->penlets[i].installed) bytes += pen->penlets[i].size;
	return bytes;
}

static int64_t filesBytes(Pen *pen) {
	int64_t bytes = 0;
	for (int i = 0; i < pen->nstore; i++) bytes += pen->store[i].size;
	return bytes;
}

static int64_t freeBytes(Pen *pen) {
	return pen->flashSize - pen->systemBytes - applicationBytes(pen) - filesBytes(pen);
}

static Entry *findEntry(Pen *pen, const char *name) {
	for (int i = 0; i < pen->nstore; i++) if (!strcmp(pen->store[i].name, name)) return &pen->store[i];
	return NULL;
}

/* Stores the bytes under the name, replacing what was there, with the pen's RTC */
static void storeEntry(Pen *pen, const char *name, unsigned char *data, int64_t size) {
	Entry *entry = findEntry(pen, name);
	if (entry) free(entry->data);
	else copyText((entry = PUSH(pen->store, pen->nstore))->name, sizeof entry->name, name);
	entry->data = data;
	entry->size = size;
	entry->time = nowMillis() + pen->rtcOffset;
}

static void clearStore(Pen *pen) {
	for (int i = 0; i < pen->nstore; i++) free(pen->store[i].data);
	free(pen->store); pen->store = NULL; pen->nstore = 0;
}

static void clearUserData(Pen *pen) {
	for (int i = 0; i < pen->nnotebooks; i++) free(pen->notebooks[i].pages);
	free(pen->notebooks); pen->notebooks = NULL; pen->nnotebooks = 0;
	free(pen->sessions); pen->sessions = NULL; pen->nsessions = 0;
	clearStore(pen);
}

static void clearPen(Pen *pen) {
	clearUserData(pen);
	free(pen->penlets); pen->penlets = NULL; pen->npenlets = 0; pen->nextPA = 0;
	free(pen->cache); pen->cache = NULL; pen->ncache = 0;
	for (int i = 0; i < pen->nprops; i++) free(pen->props[i].value);
	free(pen->props); pen->props = NULL; pen->nprops = 0;
	for (int i = 0; i < pen->nlog; i++) free(pen->log[i]);
	free(pen->log); pen->log = NULL; pen->nlog = 0;
	memset(pen->ring, 0, sizeof pen->ring);
	pen->userOffset = pen->rtcOffset = 0;
}

static void forgetPens(void) {
	for (int i = 0; i < npens; i++) clearPen(&pens[i]);
	free(pens); pens = NULL; npens = 0;
}

static void forgetAll(void) {
	forgetPens();
	free(services); services = NULL; nservices = 0;
	free(apps); apps = NULL; napps = 0;
	free(regPenlets); regPenlets = NULL; nregPenlets = 0;
	nextPen = nextService = nextApp = nextRegPenlet = 1;
	eventCb = NULL; eventHandle = NULL; eventMask = 0;
}

/* A notebook named by its GUID or, failing that, by its class name */
static int findNotebook(Pen *pen, const char *name) {
	for (int i = 0; i < pen->nnotebooks; i++) if (*pen->notebooks[i].guid && !strcmp(pen->notebooks[i].guid, name)) return i;
	for (int i = 0; i < pen->nnotebooks; i++) if (!strcmp(pen->notebooks[i].className, name)) return i;
	return -1;
}

/*
 * Splits a line of the pen file on blanks into at most max fields, the last one running to the
 * end of the line; "-" stands for an empty field. Returns the number of fields.
 */
static int splitFields(char *line, char **fields, int max) {
	int n = 0;
	char *end;
	while (n < max) {
		line += strspn(line, " \t\r\n");
		if (!*line) break;
		fields[n++] = line;
		if (n == max) {
			for (end = line + strlen(line); end > line && strchr(" \t\r\n", end[-1]); end--);
			*end = 0;
		} else {
			line += strcspn(line, " \t\r\n");
			if (*line) *line++ = 0;
		}
	}
	for (int i = 0; i < n; i++) if (!strcmp(fields[i], "-")) fields[i] = "";
	return n;
}

static int loadPens(const char *path) {
	FILE *f = fopen(path, "r");
	char line[2048], *fld[7];
	Pen *pen = NULL;
	if (!f) return LS_FILE_OPEN_ERROR;
	while (fgets(line, sizeof line, f)) {
		char *hash = strchr(line, '#'), *word = line + strspn(line, " \t");
		int n;
		if (hash) *hash = 0;
		/* the last field of a notebook or a session runs to the end of the line */
		n = splitFields(line, fld, !strncmp(word, "notebook", 8) ? 5 : !strncmp(word, "session", 7) ? 3 : 7);
		if (n == 0) continue;
#define RECORD(word, count) (!strcmp(fld[0], word) && n == (count) + 1 && (pen || !strcmp(word, "pen")))
		if (RECORD("pen", 5)) {
			pen = PUSH(pens, npens);
			pen->id = strtoll(fld[1], NULL, 10);
			copyText(pen->serial, sizeof pen->serial, fld[2]);
			pen->majorType = (int16_t)atoi(fld[3]);
			pen->minorType = (int16_t)atoi(fld[4]);
			pen->state = atoi(fld[5]);
		} else if (RECORD("battery", 3)) {
			copyText(pen->battery.batteryVoltage, sizeof pen->battery.batteryVoltage, fld[1]);
			copyText(pen->battery.batteryLevel, sizeof pen->battery.batteryLevel, fld[2]);
			copyText(pen->battery.batteryTemperature, sizeof pen->battery.batteryTemperature, fld[3]);
		} else if (RECORD("version", 5)) {
			copyText(pen->version.swRev, sizeof pen->version.swRev, fld[1]);
			copyText(pen->version.svnBranch, sizeof pen->version.svnBranch, fld[2]);
			copyText(pen->version.svnRev, sizeof pen->version.svnRev, fld[3]);
			copyText(pen->version.modified, sizeof pen->version.modified, fld[4]);
			copyText(pen->version.bootloaderSvnRev, sizeof pen->version.bootloaderSvnRev, fld[5]);
		} else if (RECORD("memory", 2)) {
			pen->flashSize = strtoll(fld[1], NULL, 10);
			pen->systemBytes = strtoll(fld[2], NULL, 10);
		} else if (RECORD("notebook", 4)) {
			Notebook *nb = PUSH(pen->notebooks, pen->nnotebooks);
			copyText(nb->guid, sizeof nb->guid, fld[1]);
			copyText(nb->className, sizeof nb->className, fld[2]);
			nb->endTime = strtoll(fld[3], NULL, 10);
			copyText(nb->title, sizeof nb->title, fld[4]);
		} else if (RECORD("page", 5) && findNotebook(pen, fld[1]) >= 0) {
			Notebook *nb = &pen->notebooks[findNotebook(pen, fld[1])];
			PenLspPageInfo *page = PUSH(nb->pages, nb->npages);
			page->ulPageAddress = strtoll(fld[2], NULL, 10);
			page->iPage = atoi(fld[3]);
			page->iCopy = atoi(fld[4]);
			page->lEndTime = strtoll(fld[5], NULL, 10);
		} else if (RECORD("session", 2)) {
			Session *session = PUSH(pen->sessions, pen->nsessions);
			copyText(session->guid, sizeof session->guid, fld[1]);
			copyText(session->name, sizeof session->name, fld[2]);
		} else {
			fclose(f);
			return LS_PARSE_ERROR;
		}
	}
	fclose(f);
	return LS_OK;
}

/* Library and events */

static int32_t versionInfo(PenSdkVersionInfo *version, char *output, int32_t size) {
	if (version) {
		version->version[0] = 1;
		version->version[1] = version->version[2] = version->version[3] = 0;
	}
	copyText(output, size, VERSION_TEXT);
	return LS_OK;
}

int32_t pcVersion(PenSdkVersionInfo *version, char *output, int32_t size) {
	return versionInfo(version, output, size);
}

int32_t pcServiceVersion(PenSdkVersionInfo *version, char *output, int32_t size) {
	return versionInfo(version, output, size);
}

int32_t pcRegisterEventCallback(EventCb cb, void *handle, int32_t mask) {
	eventCb = cb;
	eventHandle = handle;
	eventMask = mask;
	return LS_OK;
}

int32_t pcLibraryInit(void) {
	const char *path = getenv("PENCOMM_STUB_PENS");
	int ret = path && *path ? loadPens(path) : LS_OK;
	if (ret != LS_OK) {
		forgetPens();
		return ret;
	}
	for (int i = 0; i < npens; i++) {
		pens[i].handle = nextPen++;
		fire(PenEventAttached, &pens[i]);
	}
	return LS_OK;
}

int32_t pcLibraryDeInit(void) {
	for (int i = 0; i < npens; i++) fire(PenEventDetached, &pens[i]);
	forgetAll();
	return LS_OK;
}

int32_t pcFindPulse(int32_t *count) {
	*count = npens;
	return LS_OK;
}

int32_t pcGetPenCount(void) {
	return npens;
}

int32_t pcGetPenHandles(int32_t *handles, int32_t max) {
	int n = 0;
	for (; n < npens && n < max; n++) handles[n] = pens[n].handle;
	return n;
}

int32_t pcConfigureLogging(int32_t enable, const char *path) {
	logging = enable;
	copyText(logPath, sizeof logPath, path);
	return LS_OK;
}

int32_t pcLogEvent(const char *category, const char *text) {
	FILE *f;
	if (!logging) return LS_OK;
	if (!(f = fopen(logPath, "a"))) return LS_FILE_OPEN_ERROR;
	fprintf(f, "%s: %s\n", category, text);
	fclose(f);
	return LS_OK;
}

int32_t pcGetResponseText(int32_t error, char *text, int32_t size) {
	static const struct { int32_t code; const char *text; } texts[] = {
		{LS_OK, "OK"}, {LS_EOF, "Nothing newer"}, {LS_PARSE_ERROR, "Pen file line not understood"},
		{LS_ILLEGAL_ARGUMENT, "Illegal argument"}, {LS_FILE_OPEN_ERROR, "Cannot open file"},
		{LS_PEN_NOTFOUND, "Pen not found"}, {LS_PEN_STATE_INVALID, "Pen state invalid"},
		{LS_PEN_SERVICE_INVALID, "Pen service not open"}, {LS_PEN_OUT_OF_SPACE, "Pen out of space"},
		{LS_DFU_STATE_INVALID, "DFU state invalid"}, {LS_DFU_FILE_INVALID, "Firmware file invalid"},
		{LS_SERVICE_UNAVAILABLE, "Service unavailable"}, {LS_SERVICE_UNKNOWN_CMD, "Unknown service command"},
		{LS_OBEX_TRANSFER_ABORT, "Transfer aborted"}, {LS_OBEX_NOT_FOUND, "Not found"},
	};
	for (size_t i = 0; i < sizeof texts / sizeof texts[0]; i++) {
		if (texts[i].code == error) {
			copyText(text, size, texts[i].text);
			return LS_OK;
		}
	}
	if (text && size > 0) snprintf(text, size, "Error %d", error);
	return LS_OK;
}

/* Connection */

int32_t pcStartObex(int32_t *service, int32_t penHandle, int32_t timeout) {
	PEN(penHandle, 0);
	Service *s;
	if (pen->state != PenStateNormal) return LS_PEN_STATE_INVALID;
	s = PUSH(services, nservices);
	s->handle = *service = nextService++;
	s->pen = penHandle;
	return LS_OK;
}

static int findService(int32_t service) {
	for (int i = 0; i < nservices; i++) if (services[i].handle == service) return i;
	return -1;
}

int32_t pcStopObex(int32_t service) {
	int i = findService(service);
	if (i < 0) return LS_ILLEGAL_ARGUMENT;
	DROP(services, nservices, i);
	return LS_OK;
}

int32_t pcAbort(int32_t service) {
	return findService(service) < 0 ? LS_ILLEGAL_ARGUMENT : LS_OK;
}

/* Status */

static const char *stateText(int32_t state) {
	static const char *names[] = {"Unknown", "Normal", "DFU Detach", "DFU", "DFU Download", "Pending Removal", "Removed"};
	return state >= 0 && state <= 6 ? names[state] : NULL;
}

int32_t pcGetPenState(int32_t penHandle, int32_t *state, char *text, int32_t size) {
	PEN(penHandle, 0);
	*state = pen->state;
	copyText(text, size, stateText(pen->state));
	return LS_OK;
}

int32_t pcGetPenStateText(int32_t state, char *text, int32_t size) {
	if (!stateText(state)) return LS_ILLEGAL_ARGUMENT;
	copyText(text, size, stateText(state));
	return LS_OK;
}

int32_t pcGetPenInfo(int32_t penHandle, int32_t service, ProgressCb cb, void *handle, char *devInfo, int32_t size) {
	PEN(penHandle, service);
	return progress(pen, cb, handle, 1, 1);
}

int32_t pcGetPenId(int32_t penHandle, int64_t *id, int32_t service, char *serial, int32_t size) {
	PEN(penHandle, service);
	*id = pen->id;
	copyText(serial, size, pen->serial);
	return LS_OK;
}

int32_t pcGetBatteryStatus(int32_t penHandle, PenBatteryStatus *battery) {
	PEN(penHandle, 0);
	*battery = pen->battery;
	return LS_OK;
}

int32_t pcGetVersionInfo(int32_t penHandle, PenVersionInfo *version) {
	PEN(penHandle, 0);
	*version = pen->version;
	return LS_OK;
}

int32_t pcGetPenType(int32_t penHandle, PenTypeInfo *type, char *platform, int32_t size) {
	static const char *platforms[] = {"Unknown", "Pulse", "Chameleon", "Beetle", "Cayenne"};
	PEN(penHandle, 0);
	type->majorType = pen->majorType;
	type->minorType = pen->minorType;
	copyText(platform, size, pen->majorType == -1 ? "Emulator"
			: platforms[pen->majorType >= 1 && pen->majorType <= 4 ? pen->majorType : 0]);
	return LS_OK;
}

int32_t pcGetMemoryStatus(int32_t penHandle, PenMemoryStatus *memory, int32_t doFlush, int32_t service) {
	PEN(penHandle, service);
	memory->flashSize = pen->flashSize;
	memory->systemBytes = pen->systemBytes;
	memory->applicationBytes = applicationBytes(pen);
	memory->filesBytes = filesBytes(pen);
	memory->usedBytes = memory->systemBytes + memory->applicationBytes + memory->filesBytes;
	memory->freeBytes = memory->flashSize - memory->usedBytes;
	return LS_OK;
}

int32_t pcGetRtcTime(int32_t penHandle, int32_t service, int64_t *rtc) {
	PEN(penHandle, service);
	*rtc = nowMillis() + pen->rtcOffset;
	return LS_OK;
}

int32_t pcGetUserTime(int32_t penHandle, int32_t service, int64_t *userTime, int64_t *unused) {
	PEN(penHandle, service);
	*userTime = nowMillis() + pen->userOffset;
	return LS_OK;
}

int32_t pcSetUserTime(int32_t penHandle, int32_t service, int64_t userTime, int64_t rtc) {
	PEN(penHandle, service);
	int64_t now = nowMillis();
	pen->userOffset = userTime - now;
	pen->rtcOffset = rtc - now;
	return LS_OK;
}

/* Penlets */

static int findPenlet(Pen *pen, const char *className) {
	for (int i = 0; i < pen->npenlets; i++) if (!strcmp(pen->penlets[i].className, className)) return i;
	return -1;
}

int32_t pcInstallPenlet(int32_t penHandle, int32_t service, const char *path, const char *certIdentifier,
		const char *certSignature, int32_t timeout, ProgressCb cb, void *handle) {
	PEN(penHandle, service);
	int64_t size;
	unsigned char *data = readFile(path, &size);
	const char *fileName = strrchr(path, '/') ? strrchr(path, '/') + 1 : path;
	char className[256], *dot;
	int i, ret;
	if (!data) return LS_FILE_OPEN_ERROR;
	free(data);
	copyText(className, sizeof className, fileName);
	if ((dot = strrchr(className, '.'))) *dot = 0;
	i = findPenlet(pen, className);
	if (size > freeBytes(pen) + (i >= 0 && pen->penlets[i].installed ? pen->penlets[i].size : 0)) return LS_PEN_OUT_OF_SPACE;
	if ((ret = progressBytes(pen, cb, handle, size))) return ret;
	PenletInfo *penlet = i >= 0 ? &pen->penlets[i] : PUSH(pen->penlets, pen->npenlets);
	memset(penlet, 0, sizeof *penlet);
	copyText(penlet->className, sizeof penlet->className, className);
	copyText(penlet->penletName, sizeof penlet->penletName, className);
	snprintf(penlet->fullPath, sizeof penlet->fullPath, "/penlets/%s", fileName);
	penlet->size = size;
	penlet->lowPA = pen->nextPA;
	penlet->highPA = pen->nextPA += size;
	penlet->installed = 1;
	return LS_OK;
}

int32_t pcUninstallPenlet(int32_t penHandle, int32_t service, const char *className) {
	PEN(penHandle, service);
	int i = findPenlet(pen, className);
	if (i < 0 || !pen->penlets[i].installed) return LS_OBEX_NOT_FOUND;
	pen->penlets[i].installed = 0;
	return LS_OK;
}

int32_t pcSetPenletAttrib(int32_t penHandle, int32_t service, const char *className, PenletAttribPair *pairs, int32_t count) {
	PEN(penHandle, service);
	int i = findPenlet(pen, className);
	if (i < 0) return LS_OBEX_NOT_FOUND;
	for (int k = 0; k < count; k++) {
		if (pairs[k].attribType < AttribType_Category || pairs[k].attribType > AttribType_Version) return LS_ILLEGAL_ARGUMENT;
	}
	PenletInfo *p = &pen->penlets[i];
	for (int k = 0; k < count; k++) {
		const char *value = pairs[k].attribValue;
		switch (pairs[k].attribType) {
		case AttribType_Category: copyText(p->categoryName, sizeof p->categoryName, value); break;
		case AttribType_Group: copyText(p->groupName, sizeof p->groupName, value); break;
		case AttribType_GroupVersion: copyText(p->groupVersion, sizeof p->groupVersion, value); break;
		case AttribType_Locked: p->locked = (int8_t)atoi(value); break;
		case AttribType_Private: p->isPrivate = (int8_t)atoi(value); break;
		case AttribType_Name: copyText(p->penletName, sizeof p->penletName, value); break;
		case AttribType_Version: copyText(p->version, sizeof p->version, value); break;
		}
	}
	return LS_OK;
}

int32_t pcGetPenletInfo(int32_t penHandle, int32_t service, ProgressCb cb, void *handle, char *penId, int32_t size) {
	PEN(penHandle, service);
	for (int i = 0; i < pen->npenlets; i++) {
		if (progress(pen, cb, handle, pen->npenlets, i + 1)) return LS_OBEX_TRANSFER_ABORT;
	}
	pen->cache = realloc(pen->cache, (pen->npenlets + 1) * sizeof *pen->cache);
	memcpy(pen->cache, pen->penlets, pen->npenlets * sizeof *pen->cache);
	pen->ncache = pen->npenlets;
	return LS_OK;
}

int32_t pcGetPenletCount(int32_t penHandle, int32_t *count) {
	PEN(penHandle, 0);
	*count = pen->ncache;
	return LS_OK;
}

int32_t pcGetPenletItem(int32_t penHandle, int32_t index, PenletInfo *info) {
	PEN(penHandle, 0);
	if (index < 0 || index >= pen->ncache) return LS_ILLEGAL_ARGUMENT;
	*info = pen->cache[index];
	return LS_OK;
}

/* Data */

int32_t pcGetChangeList(int32_t penHandle, int32_t service, int64_t *time, ChangeListCb cb, ProgressCb progressCb,
		void *handle, char *global, int32_t size) {
	PEN(penHandle, service);
	int64_t since = *time, newest = since;
	int sent = 0;
	for (int i = 0; i < pen->nnotebooks; i++) {
		Notebook *nb = &pen->notebooks[i];
		PenLspInfo lsp;
		int pages = 0;
		if (progress(pen, progressCb, handle, pen->nnotebooks, i + 1)) return LS_OBEX_TRANSFER_ABORT;
		memset(&lsp, 0, sizeof lsp);
		copyText(lsp.guid, sizeof lsp.guid, nb->guid);
		copyText(lsp.title, sizeof lsp.title, nb->title);
		copyText(lsp.szClassName, sizeof lsp.szClassName, nb->className);
		lsp.lEndTime = nb->endTime;
		for (int k = 0; k < nb->npages; k++) {
			PenLspPageInfo page = nb->pages[k];
			if (page.lEndTime <= since) continue;
			if (cb) cb(pen->id, &lsp, &page, handle);
			if (page.lEndTime > newest) newest = page.lEndTime;
			pages++;
		}
		if (!pages && nb->endTime > since && cb) cb(pen->id, &lsp, NULL, handle);
		if (pages || nb->endTime > since) {
			sent = 1;
			if (nb->endTime > newest) newest = nb->endTime;
		}
	}
	if (!sent) return LS_EOF;
	*time = newest;
	return LS_OK;
}

int32_t pcPutPenData(int32_t penHandle, int32_t service, const char *name, const char *srcFile, ProgressCb cb, void *handle) {
	PEN(penHandle, service);
	int64_t size;
	unsigned char *data = readFile(srcFile, &size);
	Entry *old = findEntry(pen, name);
	int ret = LS_OK;
	if (!data) return LS_FILE_OPEN_ERROR;
	if (size > freeBytes(pen) + (old ? old->size : 0)) ret = LS_PEN_OUT_OF_SPACE;
	if (ret || (ret = progressBytes(pen, cb, handle, size))) {
		free(data);
		return ret;
	}
	storeEntry(pen, name, data, size);
	return LS_OK;
}

int32_t pcGetPenData(int32_t penHandle, int32_t service, const char *name, int64_t time, const char *destFile,
		ProgressCb cb, void *handle, const char *appParam) {
	PEN(penHandle, service);
	Entry *entry = findEntry(pen, name);
	int ret;
	if (!entry) return LS_OBEX_NOT_FOUND;
	if (entry->time <= time) return LS_EOF;
	if ((ret = progressBytes(pen, cb, handle, entry->size))) return ret;
	return writeFile(destFile, entry->data, entry->size);
}

/* Copies the value of "?key=" in an LSP command into out; returns whether it is there */
static int lspParam(const char *command, const char *key, char *out, size_t size) {
	char pattern[64];
	const char *at;
	snprintf(pattern, sizeof pattern, "?%s=", key);
	if (!(at = strstr(command, pattern))) return 0;
	at += strlen(pattern);
	snprintf(out, size, "%.*s", (int)strcspn(at, "?"), at);
	return 1;
}

static int paperReplay(Pen *pen, const char *word, const char *command, LspCb cb, void *handle) {
	char docId[48] = "", deleteSession[8] = "";
	if (!strcmp(word, "listSessions")) {
		size_t size = 32;
		for (int i = 0; i < pen->nsessions; i++) size += strlen(pen->sessions[i].name) + 1;
		char *response = malloc(size);
		strcpy(response, "<sessions>");
		for (int i = 0; i < pen->nsessions; i++) {
			if (i) strcat(response, ",");
			strcat(response, pen->sessions[i].name);
		}
		strcat(response, "</sessions>");
		if (cb) cb(response, (int32_t)strlen(response), handle);
		free(response);
		return LS_OK;
	}
	if (strcmp(word, "retire")) return LS_SERVICE_UNKNOWN_CMD;
	lspParam(command, "docId", docId, sizeof docId);
	lspParam(command, "deleteSession", deleteSession, sizeof deleteSession);
	int known = 0;
	for (int i = 0; i < pen->nnotebooks; i++) known |= !strcmp(pen->notebooks[i].guid, docId);
	for (int i = 0; i < pen->nsessions; i++) known |= !strcmp(pen->sessions[i].guid, docId);
	if (!*docId || !known) return LS_OBEX_NOT_FOUND;
	for (int i = pen->nsessions - 1; i >= 0 && !strcmp(deleteSession, "true"); i--) {
		if (!strcmp(pen->sessions[i].guid, docId)) DROP(pen->sessions, pen->nsessions, i);
	}
	return LS_OK;
}

int32_t pcLSPCommand(int32_t penHandle, int32_t service, const char *target, const char *command, LspCb cb,
		ProgressCb progressCb, void *handle) {
	PEN(penHandle, service);
	char word[64], value[32];
	int i = findNotebook(pen, target);
	snprintf(word, sizeof word, "%.*s", (int)strcspn(command, "?"), command);
	if (!strcmp(target, "Paper Replay")) return paperReplay(pen, word, command, cb, handle);
	if (i < 0) return LS_SERVICE_UNAVAILABLE;
	Notebook *nb = &pen->notebooks[i];
	if (!strcmp(word, "retire")) {
		free(nb->pages);
		DROP(pen->notebooks, pen->nnotebooks, i);
		return LS_OK;
	}
	if (strcmp(word, "deletestrokes")) return LS_SERVICE_UNKNOWN_CMD;
	int copy = lspParam(command, "copy", value, sizeof value) ? atoi(value) : -1;
	int page = lspParam(command, "page", value, sizeof value) ? atoi(value) : -1;
	for (int k = 0; k < nb->npages; k++) {
		if (nb->pages[k].iCopy == copy && nb->pages[k].iPage == page) {
			DROP(nb->pages, nb->npages, k);
			return LS_OK;
		}
	}
	return LS_OBEX_NOT_FOUND;
}

/* Properties and management */

static int findProp(Pen *pen, int32_t id) {
	for (int i = 0; i < pen->nprops; i++) if (pen->props[i].id == id) return i;
	return -1;
}

int32_t pcSetPenProperty(int32_t penHandle, int32_t service, int32_t id, const char *data, int32_t size) {
	PEN(penHandle, service);
	int i = findProp(pen, id);
	Prop *prop = i >= 0 ? &pen->props[i] : PUSH(pen->props, pen->nprops);
	free(prop->value);
	prop->id = id;
	prop->value = calloc(1, size + 1);
	memcpy(prop->value, data, size);
	return LS_OK;
}

int32_t pcGetPenProperty(int32_t penHandle, int32_t service, int32_t id, char *buf, int32_t size, int32_t *written) {
	PEN(penHandle, service);
	int i = findProp(pen, id);
	if (i < 0) return LS_OBEX_NOT_FOUND;
	int32_t n = (int32_t)strlen(pen->props[i].value) + 1;
	if (n > size) n = size;
	memcpy(buf, pen->props[i].value, n);
	*written = n;
	return LS_OK;
}

int32_t pcDeletePenProperty(int32_t penHandle, int32_t service, int32_t id) {
	PEN(penHandle, service);
	int i = findProp(pen, id);
	if (i < 0) return LS_OBEX_NOT_FOUND;
	free(pen->props[i].value);
	DROP(pen->props, pen->nprops, i);
	return LS_OK;
}

int32_t pcSetWeddingRing(int32_t penHandle, int32_t service, const unsigned char *ring) {
	PEN(penHandle, service);
	memcpy(pen->ring, ring, sizeof pen->ring);
	return LS_OK;
}

int32_t pcGetWeddingRing(int32_t penHandle, int32_t service, unsigned char *ring) {
	PEN(penHandle, service);
	memcpy(ring, pen->ring, sizeof pen->ring);
	return LS_OK;
}

int32_t pcPenCommand(int32_t penHandle, int32_t service, const char *command, const char *outPath) {
	PEN(penHandle, service);
	if (!command || !*command) return LS_ILLEGAL_ARGUMENT;
	*PUSH(pen->log, pen->nlog) = strdup(command);
	if (outPath && *outPath) storeEntry(pen, outPath, (unsigned char *)strdup(command), (int64_t)strlen(command));
	return LS_OK;
}

int32_t pcPenMasterReset(int32_t penHandle, int32_t service) {
	PEN(penHandle, service);
	clearPen(pen);
	return LS_OK;
}

int32_t pcPenRemoveUserData(int32_t penHandle, int32_t service) {
	PEN(penHandle, service);
	clearUserData(pen);
	return LS_OK;
}

/* Debug */

int32_t pcGetDebugRamList(int32_t penHandle, int32_t service, const char *file) {
	PEN(penHandle, service);
	FILE *f = file && *file ? fopen(file, "w") : NULL;
	if (!f) return LS_FILE_OPEN_ERROR;
	fputs("penId\nstate\npenletCount\ndataEntries\npropertyCount\ncommand\npenlet\n", f);
	fclose(f);
	return LS_OK;
}

int32_t pcGetDebugRam(int32_t penHandle, int32_t service, const char *file, int32_t filterJava) {
	PEN(penHandle, service);
	FILE *f = file && *file ? fopen(file, "w") : NULL;
	int installed = 0;
	if (!f) return LS_FILE_OPEN_ERROR;
	for (int i = 0; i < pen->npenlets; i++) installed += pen->penlets[i].installed != 0;
	fprintf(f, "penId=%lld\nstate=%d\npenletCount=%d\ndataEntries=%d\npropertyCount=%d\n",
			(long long)pen->id, pen->state, installed, pen->nstore, pen->nprops);
	for (int i = 0; i < pen->nlog; i++) fprintf(f, "command=%s\n", pen->log[i]);
	for (int i = 0; i < pen->npenlets && !filterJava; i++) {
		if (pen->penlets[i].installed) fprintf(f, "penlet=%s\n", pen->penlets[i].className);
	}
	fclose(f);
	return LS_OK;
}

/* Firmware */

int32_t pcDfuDetach(int32_t penHandle, int32_t *newHandle, int32_t forceFlash) {
	PEN(penHandle, 0);
	if (pen->state != PenStateNormal) return LS_DFU_STATE_INVALID;
	reattach(pen, PenStateDfuDetach, PenStateDfu);
	*newHandle = pen->handle;
	return LS_OK;
}

int32_t pcDfuDownload(int32_t penHandle, const char *file, ProgressCb cb, void *handle, int32_t ignoreDfuSuffix) {
	PEN(penHandle, 0);
	int64_t size;
	unsigned char *data;
	int ret;
	if (pen->state != PenStateDfu) return LS_DFU_STATE_INVALID;
	if (!(data = readFile(file, &size))) return LS_FILE_OPEN_ERROR;
	int suffix = size >= 8 && !memcmp(data + size - 8, "UFD", 3) && data[size - 5] == 16;
	free(data);
	if (!ignoreDfuSuffix && !suffix) return LS_DFU_FILE_INVALID;
	if ((ret = progressBytes(pen, cb, handle, size))) return ret;
	reattach(pen, PenStateDfuDownload, PenStateNormal);
	return LS_OK;
}

/* Registry */

static App *findApp(int32_t handle) {
	for (int i = 0; i < napps; i++) if (apps[i].handle == handle) return &apps[i];
	return NULL;
}

static RegPenlet *findRegPenlet(int32_t handle) {
	for (int i = 0; i < nregPenlets; i++) if (regPenlets[i].handle == handle) return &regPenlets[i];
	return NULL;
}

int32_t pcRegisterApp(int32_t *handle, RegAppInfo *info) {
	if (!*info->path) return LS_ILLEGAL_ARGUMENT;
	App *app = PUSH(apps, napps);
	app->handle = *handle = nextApp++;
	app->info = *info;
	return LS_OK;
}

int32_t pcUnRegisterApp(int32_t handle) {
	App *app = findApp(handle);
	if (!app) return LS_ILLEGAL_ARGUMENT;
	DROP(apps, napps, (int)(app - apps));
	for (int i = nregPenlets - 1; i >= 0; i--) {
		if (regPenlets[i].info.appHandle == handle) DROP(regPenlets, nregPenlets, i);
	}
	return LS_OK;
}

int32_t pcListRegisteredApps(RegAppCb cb, void *handle) {
	for (int i = 0; i < napps; i++) {
		RegAppInfo info = apps[i].info;
		cb(apps[i].handle, &info, handle);
	}
	return LS_OK;
}

int32_t pcGetRegisteredApp(int32_t handle, RegAppInfo *info) {
	App *app = findApp(handle);
	if (!app) return LS_ILLEGAL_ARGUMENT;
	*info = app->info;
	return LS_OK;
}

int32_t pcSetRegisteredApp(int32_t handle, RegAppInfo *info) {
	App *app = findApp(handle);
	if (!app) return LS_ILLEGAL_ARGUMENT;
	app->info = *info;
	return LS_OK;
}

int32_t pcRegisterPenlet(int32_t *handle, RegPenletInfo *info) {
	if (!findApp(info->appHandle)) return LS_ILLEGAL_ARGUMENT;
	RegPenlet *reg = PUSH(regPenlets, nregPenlets);
	reg->handle = *handle = nextRegPenlet++;
	reg->info = *info;
	return LS_OK;
}

int32_t pcUnRegisterPenlet(int32_t handle) {
	RegPenlet *reg = findRegPenlet(handle);
	if (!reg) return LS_ILLEGAL_ARGUMENT;
	DROP(regPenlets, nregPenlets, (int)(reg - regPenlets));
	return LS_OK;
}

int32_t pcListRegisteredPenlets(int32_t appHandle, int64_t penId, RegPenletCb cb, void *handle) {
	if (!findApp(appHandle)) return LS_ILLEGAL_ARGUMENT;
	for (int i = 0; i < nregPenlets; i++) {
		RegPenletInfo info = regPenlets[i].info;
		if (info.appHandle == appHandle && (penId == 0 || info.penId == penId)) cb(regPenlets[i].handle, &info, handle);
	}
	return LS_OK;
}

int32_t pcGetRegisteredPenlet(int32_t handle, RegPenletInfo *info) {
	RegPenlet *reg = findRegPenlet(handle);
	if (!reg) return LS_ILLEGAL_ARGUMENT;
	*info = reg->info;
	return LS_OK;
}

int32_t pcRegisterDataCallback(int32_t appHandle, DataCb cb, void *handle) {
	App *app = findApp(appHandle);
	struct { RegPenlet reg; Pen *pen; Entry *entry; } *todo = NULL;
	int ntodo = 0;
	static unsigned char empty;
	if (!app) return LS_ILLEGAL_ARGUMENT;
	app->dataCb = cb;
	app->dataHandle = handle;
	for (int i = 0; i < nregPenlets && cb; i++) {
		if (regPenlets[i].info.appHandle != appHandle) continue;
		for (int k = 0; k < npens; k++) {
			Entry *entry = pens[k].id == regPenlets[i].info.penId ? findEntry(&pens[k], regPenlets[i].info.uniqueName) : NULL;
			if (entry) {
				PUSH(todo, ntodo);
				todo[ntodo - 1].reg = regPenlets[i];
				todo[ntodo - 1].pen = &pens[k];
				todo[ntodo - 1].entry = entry;
			}
		}
	}
	for (int t = 0; t < ntodo; t++) {
		Entry *entry = todo[t].entry;
		int64_t pos = 0;
		do {
			PenDataCallbackInfo info;
			int64_t n = entry->size - pos < CHUNK ? entry->size - pos : CHUNK;
			memset(&info, 0, sizeof info);
			info.penId = todo[t].pen->id;
			info.penletHandle = todo[t].reg.handle;
			info.pos = (int32_t)pos;
			info.total = (int32_t)entry->size;
			info.bufSize = (int32_t)n;
			info.buffer = entry->data ? entry->data + pos : &empty;
			info.isLastPacket = pos + n < entry->size ? 0 : t + 1 < ntodo ? 1 : 2;
			info.startRtc = entry->time;
			if (cb(&info, handle)) {
				free(todo);
				return LS_OBEX_TRANSFER_ABORT;
			}
			pos += n;
		} while (pos < entry->size);
	}
	free(todo);
	return LS_OK;
}
