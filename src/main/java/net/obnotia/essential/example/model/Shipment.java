/*
 * Maps the delivery of an order to a JPA table and to a JAXB element named shipment, holding the
 * ordering's id and the address as one string.
 */
package net.obnotia.essential.example.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The delivery of an order.
 */
@Entity
@XmlRootElement(name = "shipment")
public class Shipment {
    /**
     * Assigned by the database on insert and null until then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    /**
     * The ordering's id as a plain Integer, not a JPA relation.
     */
    private Integer orderingId;
    private String address;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOrderingId() {
        return orderingId;
    }

    public void setOrderingId(Integer orderingId) {
        this.orderingId = orderingId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
