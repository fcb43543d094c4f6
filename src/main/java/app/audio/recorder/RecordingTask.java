/*
 * Empty package-private base for recording work that runs as a Runnable.
 */
package app.audio.recorder;

abstract class RecordingTask implements Runnable {
}
