/*
 * UserManager is only another name for UserSession; both names refer to the same singleton object.
 */
package cn.evbetec.app.manager

typealias UserManager = UserSession
