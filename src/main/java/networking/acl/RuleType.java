/*
 * Rule actions; names print verbatim as each rule command's first word.
 */
package networking.acl;

public enum RuleType
{
	Permit,
	Deny,
}
