package app.capsule2

/**
 * The settings kept by [SettingsStore], each under its preference key.
 */
enum class IdentifierType(val key: String) {
    USER_UUID("userUuid"),
    USERNAME("username"),
    YOUTUBE_ACCESS_TOKEN("youtubeAccessToken"),
    OLD_CONFIG_TWITCH_URL("oldConfigTwitchUrl"),
    OLD_CONFIG_TWITCH_KEY("oldConfigTwitchKey"),
    BITRATE_QUALITY_LOW("bitrateQualityLow"),
    BITRATE_QUALITY_MED("bitrateQualityMed"),
    BITRATE_QUALITY_HIGH("bitrateQualityHigh"),
    BITRATE_QUALITY_ULTRA_HIGH("bitrateQualityUltraHigh"),
}
