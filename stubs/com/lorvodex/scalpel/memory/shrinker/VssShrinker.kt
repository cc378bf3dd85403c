// Stand-in for the Scalpel memory SDK's virtual-address-space shrinker (com.lorvodex.scalpel), which
// no registry serves and whose native library can't load here: the app only builds one (through
// ShrinkerHolder) and calls nothing on it, so it holds no state and shrinks nothing.
package com.lorvodex.scalpel.memory.shrinker

class VssShrinker
