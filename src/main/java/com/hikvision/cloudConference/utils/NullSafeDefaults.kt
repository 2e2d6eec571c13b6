/*
 * Extension functions that turn null into a fixed default: orDefault gives 0, false or an empty
 * array, and orDefaultNegative gives -1 for the numeric types.
 */
package com.hikvision.cloudConference.utils

fun Int?.orDefault(): Int = this ?: 0

fun Long?.orDefault(): Long = this ?: 0

fun Int?.orDefaultNegative(): Int = this ?: -1

fun Float?.orDefaultNegative(): Float = this ?: -1F

fun Double?.orDefaultNegative(): Double = this ?: -1.0

fun Long?.orDefaultNegative(): Long = this ?: -1


fun Boolean?.orDefault(): Boolean = this ?: false

/**
 * Returns true for null, the opposite of Boolean.orDefault.
 */
fun Boolean?.orDefaultNegative(): Boolean = this ?: true

fun Float?.orDefault(): Float = this ?: 0F

fun Double?.orDefault(): Double = this ?: 0.0

fun ByteArray?.orDefault(): ByteArray = this ?: byteArrayOf()

fun Array<String>?.orDefault(): Array<String> = this ?: emptyArray()

fun Array<Int?>?.orDefault(): Array<Int?> = this ?: emptyArray()
