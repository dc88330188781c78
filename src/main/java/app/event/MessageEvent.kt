/*
 * Event type with no fields; its class alone carries the signal.
 */
package app.event

class MessageEvent
