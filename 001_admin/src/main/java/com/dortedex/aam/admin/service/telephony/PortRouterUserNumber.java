/*
 * A mutable bean that groups four ids: a virtual address, a router, a user and a router number
 * entry. All fields are Integer and start as null, and each is read and written through its own
 * plain getter and setter.
 */
package com.dortedex.aam.admin.service.telephony;

public class PortRouterUserNumber {

    private Integer virtaddr;
    private Integer routerId;
    private Integer userId;
    private Integer routerNumberId;

    public Integer getVirtaddr() {
        return virtaddr;
    }

    public void setVirtaddr(Integer virtaddr) {
        this.virtaddr = virtaddr;
    }

    public Integer getRouterId() {
        return routerId;
    }

    public void setRouterId(Integer routerId) {
        this.routerId = routerId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getRouterNumberId() {
        return routerNumberId;
    }

    public void setRouterNumberId(Integer routerNumberId) {
        this.routerNumberId = routerNumberId;
    }
}
