package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.upload.UploadServiceAdapter

/** A session host that takes the GPS upload adapter once the registry has built it. */
internal interface UploadAdapterReceiver {
    fun attachUploadAdapter(adapter: UploadServiceAdapter)
}
