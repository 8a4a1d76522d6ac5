// Part of the translation-model stand-in: the language whose model is downloaded.
package app.languagemodel

class LanguageModel(val languageCode: String)
