/*
 * An empty public class with no fields, methods or constructors.
 */
package app.jalnenia.timeline.data.bean;

public class Placeholder {
}
