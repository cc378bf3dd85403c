package app.subscription

class CompositeKey(builder: d8.c_2<d8.c_2<*>>) : d8.b_2(builder) {
  public override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other == null || javaClass != other.javaClass) {
      return false
    }

    val otherOptions = other as d8.b_2

    // Equal only when runtime classes match and the inherited fields a through e are all equal.
    return a == otherOptions.a &&
        b == otherOptions.b &&
        c == otherOptions.c &&
        d == otherOptions.d &&
        e == otherOptions.e
  }

  public override fun hashCode(): Int {
    return super.hashCode()
  }
}
