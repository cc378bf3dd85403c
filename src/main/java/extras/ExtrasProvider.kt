package extras

/** Supplies the extra values attached to a report (app.probe.ProbeRunner gives an empty map). */
interface ExtrasProvider {
    fun getExtras(): HashMap<Any?, Any?>
}
