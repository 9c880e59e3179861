/*
 * Ids for startup tasks. Task compares them by ordinal, so ScheduleLoadingTheme sorts first and
 * MigrateFavoritesFromMini last, and TaskRunner queues tasks with earlier ids ahead of later ones.
 */
package unnamed;

// 初始化任务ID：声明顺序即优先级顺序。
public enum TaskId {
    ScheduleLoadingTheme,
    AddTrafficPredicationEngines,

    CreateNativeFonts,
    ScheduleLoadingTopUrls,
    ScheduleLoadingAdfiler,
    LoadSearchEngines,
    InitStartPageOnlineItem,
    ForceMarketingCenterCheck,
    LoadOupengSearchHotWords,
    InitStartPageOfflineItem,
    WebViewProxyConfig,
    WebViewAdjustRenderPriority,
    WebViewLoadUserJs,
    RegisterPendingIndexItem,
    InitSpeedDialFarmPage,
    LoadErrorPageLinks,
    CreateThumbnailDiskCache,
    PluginCheckUpdate,
    InitOperaFunctionMenu,
    UploadClientInfo,
    SavedPage,
    TabMenu,
    ANIMATE_TO_SPEEDDIALS,
	PushService,
	MigrateFavoritesFromMini
}
