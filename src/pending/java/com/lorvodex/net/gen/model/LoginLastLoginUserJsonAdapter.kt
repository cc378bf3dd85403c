package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

public class LoginLastLoginUserJsonAdapter(
    moshi: c0_2,
) : r_2<LoginLastLoginUser>() {
    /**
     * Keys match exactly, so "user_id" falls to the -1 branch and is ignored.
     */
    private val options: u_2.a_2 = u_2.a_2.a("userId", "nickname",
        "avatar")

    private val nullableStringAdapter: r_2<String?> = moshi.c(String::class.java,
        emptySet(), "userId")

    @Volatile
    private var constructorRef: Constructor<LoginLastLoginUser>? = null

    override fun toString(): String = "GeneratedJsonAdapter(LoginLastLoginUser)"

    public override fun a(reader: u_2): LoginLastLoginUser {
        // A cleared bit marks a parameter read from JSON; set bits take the constructor default.
        var mask0 = -1
        var userId: String? = null
        var nickname: String? = null
        var avatar: String? = null
        reader.d()
        while (reader.k()) {
            when (reader.D(options)) {
                -1 -> {
                    // Unmatched keys leave every property and mask0 untouched.
                    reader.F()
                    reader.G()
                }
                0 -> {
                    // userId
                    userId = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // nickname
                    nickname = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // avatar
                    avatar = nullableStringAdapter.a(reader)
                    // Example: JSON with only nickname gives mask0 = 0xfffffffd, so userId and
                    // avatar take their null defaults.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                else -> continue
            }
        }
        reader.h()
        return localLoginLastLoginUser@ {
            // Matches three String parameters, the int mask and one trailing parameter, in that
            // order.
            val localConstructor: Constructor<LoginLastLoginUser> = this.constructorRef ?:
                    LoginLastLoginUser::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    b_2.c).also { this.constructorRef = it }
            localConstructor.newInstance(
                userId,
                nickname,
                avatar,
                mask0,
                null
            )
        }.invoke()
    }

    public override fun f(writer: z, value: LoginLastLoginUser?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        // All three keys are named on every call, in this fixed order.
        writer.r("userId")
        nullableStringAdapter.f(writer, value.userId)
        writer.r("nickname")
        nullableStringAdapter.f(writer, value.nickname)
        writer.r("avatar")
        nullableStringAdapter.f(writer, value.avatar)
        writer.k()
    }
}
