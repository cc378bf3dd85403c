/*
 * Declares listener attachment, reset, pause and resume, plus int state and count queries.
 */
package com.lorvodex.redmap.basepoimap.sport.track.step.uploadstep;

public interface StepUploadController {
    void setListener(StepUploadListener stepUploadListener);

    void reset();

    void pause();

    void resume();

    int getState();

    int getCount();
}
