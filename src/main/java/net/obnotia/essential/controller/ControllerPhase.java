/*
 * Defines one step of request handling, which runs against the shared ControllerState and may fail
 * with ControllerException.
 */
package net.obnotia.essential.controller;

public interface ControllerPhase {

    void run(ControllerState state) throws ControllerException;

}
