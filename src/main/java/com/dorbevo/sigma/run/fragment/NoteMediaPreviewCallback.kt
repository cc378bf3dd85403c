package com.dorbevo.sigma.run.fragment

import com.flyjingfish.openimagelib.listener.OnUpdateViewListener

/**
 * The note-media preview's update listener, bound to the publish page that opened the preview.
 */
class NoteMediaPreviewCallback(val fragment: RunningNotePublishFragment) : OnUpdateViewListener
