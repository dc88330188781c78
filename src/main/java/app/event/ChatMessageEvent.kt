/*
 * Event type with no fields; only its class identifies it.
 */
package app.event

class ChatMessageEvent
