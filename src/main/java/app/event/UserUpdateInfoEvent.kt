/*
 * Event type with no fields, told apart from others by class alone.
 */
package app.event

class UserUpdateInfoEvent
