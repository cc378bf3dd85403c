package instruct

import io.reactivex.subjects.Subject

/**
 * Hands each instruction's payload on to a subject, whose subscribers handle it.
 */
class SubjectInstructHandler(private val subject: Subject<Any>) : InstructHandler {
    override fun onInstruct(payload: String) {
        subject.onNext(payload)
    }
}
