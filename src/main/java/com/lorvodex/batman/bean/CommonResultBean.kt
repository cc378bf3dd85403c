package com.lorvodex.batman.bean

/**
 * The body of a push endpoint's answer. Callers only wait for it; they read none of its fields.
 */
class CommonResultBean
