/*
 * Maps an order to a JPA table and to a JAXB element named ordering, holding the customer's id and
 * a status.
 */
package net.obnotia.essential.example.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An order placed by a customer.
 */
@Entity
@XmlRootElement(name = "ordering")
public class Ordering {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    /**
     * A plain Integer holding the customer's id, not a JPA relation to Customer.
     */
    private Integer customerId;
    /**
     * Any string is accepted, since no set of values is enforced here.
     */
    private String status;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
