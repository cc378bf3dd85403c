package com.elvatix.disk_manager.usage_rate

/**
 * The folders visited today, as UsageRateStats records them. Its callers read no field of it yet.
 */
class VisitedFolderInfo
