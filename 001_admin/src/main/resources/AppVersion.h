/* version of the AAM admin server, read by service/VersionServiceImpl (major.rel.ver.dev.ver) */
#define APP_VERSION_MAJOR 1
#define REL_VERSION_BRANCH_NUM 0
#define REL_VERSION_BRANCH_VER 0
#define DEV_VERSION_BRANCH_NUM 0
#define DEV_VERSION_BRANCH_VER 0
