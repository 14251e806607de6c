/*
 * Empty interface that only extends Contract, adding no members.
 */
package app.platform.contract

interface ExtendedContract : Contract { }
