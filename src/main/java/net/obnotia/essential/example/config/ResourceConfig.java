/*
 * Holds one constant, the resource path of the SQL script for database setup.
 */
package net.obnotia.essential.example.config;

public class ResourceConfig {
	public static final String DB_SETUP_SCRIPT_RESOURCE = "/sql/wine-store.sql";
}
