package app.jalnenia.timeline

/** The name 36 files import; the class is application/JalneniaApplication. */
typealias JalneniaApplication = app.jalnenia.timeline.application.JalneniaApplication
