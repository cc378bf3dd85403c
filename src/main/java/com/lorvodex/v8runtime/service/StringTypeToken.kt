package com.lorvodex.v8runtime.service

import com.google.gson.reflect.TypeToken

// 自定义 TypeToken 子类
class StringTypeToken : TypeToken<String>() {}
