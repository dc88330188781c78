/*
 * Two kinds a contact can be: a single user or a group.
 */
package cn.evbetec.app.ui.fragment.contact

enum class ContactType { USER, GROUP }
