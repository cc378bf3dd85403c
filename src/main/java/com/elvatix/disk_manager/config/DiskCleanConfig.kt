package com.elvatix.disk_manager.config

/**
 * The disk-clean settings XhsDiskManager holds (its default, the active one and the experiment's);
 * no caller reads a setting from it yet.
 */
class DiskCleanConfig
