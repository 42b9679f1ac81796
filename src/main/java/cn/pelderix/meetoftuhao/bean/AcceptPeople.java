/*
 * A bean class with no fields, methods or constructor of its own.
 */
package cn.pelderix.meetoftuhao.bean;

public class AcceptPeople {
}
