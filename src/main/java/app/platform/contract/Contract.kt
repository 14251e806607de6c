/*
 * Empty interface with no members, so implementing it adds no methods.
 */
package app.platform.contract

interface Contract { }
