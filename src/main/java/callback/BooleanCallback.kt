package callback

/**
 * A callback taking one value; NumKeyboardView hands its `(String) -> Unit` key listener through
 * NumKeyboardAdapter to NumBtnHolder as this type.
 */
typealias BooleanCallback<T, R> = (T) -> R
