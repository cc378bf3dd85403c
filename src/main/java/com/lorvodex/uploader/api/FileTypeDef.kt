package com.lorvodex.uploader.api

/**
 * Marks a String that names the kind of file being uploaded ("notes", "other", "ec_image", ...).
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class FileTypeDef
