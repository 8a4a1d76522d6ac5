// Stand-in for the translation-model download service (not rebuilt here): every download completes at once.
package app.translation

import app.languagemodel.LanguageModel
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ModelManager private constructor() {
    fun download(model: LanguageModel, options: ModelDownloadOptions): Task<Void?> = Tasks.forResult(null)

    companion object {
        private val instance = ModelManager()

        fun getInstance() = instance
    }
}

class ModelDownloadOptions
