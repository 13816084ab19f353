package calrarel;

import com.asao.ola.me.main.OlaMEMIDlet;

import unnamed.Browser;
import unnamed.a;
import unnamed.aa;
import unnamed.ac;
import unnamed.ad;
import unnamed.ae;
import unnamed.ak;
import unnamed.al;
import unnamed.am;
import unnamed.an;
import unnamed.ao;
import unnamed.aq;
import unnamed.as;
import unnamed.at;
import unnamed.au;
import unnamed.aw;
import unnamed.ax;
import unnamed.ay;
import unnamed.az;
import unnamed.b;
import unnamed.ba;
import unnamed.bb;
import unnamed.bf;
import unnamed.bg;
import unnamed.bh;
import unnamed.bi;
import unnamed.bl;
import unnamed.bm;
import unnamed.bq;
import unnamed.by;
import unnamed.bz;
import unnamed.c;
import unnamed.cb;
import unnamed.cd;
import unnamed.cf;
import unnamed.co;
import unnamed.d;
import unnamed.db;
import unnamed.ds;
import unnamed.dt;
import unnamed.e;
import unnamed.em;
import unnamed.ep;
import unnamed.eq;
import unnamed.ez;
import unnamed.f;
import unnamed.fv;
import unnamed.g;
import unnamed.ga;
import unnamed.go;
import unnamed.gu;
import unnamed.h;
import unnamed.hc;
import unnamed.hg;
import unnamed.hj;
import unnamed.hl;
import unnamed.hp;
import unnamed.hw;
import unnamed.hx;
import unnamed.hy;
import unnamed.hz;
import unnamed.i;
import unnamed.ib;
import unnamed.ic;
import unnamed.id;
import unnamed.if_;
import unnamed.ig;
import unnamed.it;
import unnamed.iu;
import unnamed.iw;
import unnamed.ix;
import unnamed.iy;
import unnamed.iz;
import unnamed.j;
import unnamed.jb;
import unnamed.jc;
import unnamed.jo;
import unnamed.jq;
import unnamed.jr;
import unnamed.js;
import unnamed.jt;
import unnamed.ju;
import unnamed.jv;
import unnamed.jx;
import unnamed.k;
import unnamed.ke;
import unnamed.ki;
import unnamed.kk;
import unnamed.ko;
import unnamed.kp;
import unnamed.kq;
import unnamed.kt;
import unnamed.kv;
import unnamed.kw;
import unnamed.kx;
import unnamed.ky;
import unnamed.l;
import unnamed.lh;
import unnamed.lm;
import unnamed.lr;
import unnamed.lw;
import unnamed.m;
import unnamed.mb;
import unnamed.ml;
import unnamed.mm;
import unnamed.mn;
import unnamed.mo;
import unnamed.mp;
import unnamed.n;
import unnamed.nd;
import unnamed.ne;
import unnamed.nf;
import unnamed.nm;
import unnamed.nr;
import unnamed.nt;
import unnamed.o;
import unnamed.oe;
import unnamed.oq;
import unnamed.oz;
import unnamed.p;
import unnamed.ph;
import unnamed.pi;
import unnamed.ps;
import unnamed.pu;
import unnamed.pw;
import unnamed.pz;
import unnamed.q;
import unnamed.qa;
import unnamed.qb;
import unnamed.qj;
import unnamed.r;
import unnamed.s;
import unnamed.t;
import unnamed.u;
import unnamed.v;
import unnamed.w;
import unnamed.x;
import unnamed.y;
import unnamed.z;

/**
 * Dispatches a class name given as a string to static methods on that class. It names every target
 * class directly, so each class must be imported above and have both static methods, or this file
 * stops compiling. Only static members exist here, and being abstract keeps it from being
 * instantiated.
 */
public abstract class ClassManager {

    /**
     * Calls staticClinitSuperClone on the one class whose name equals cl. The match is exact and
     * case-sensitive: "Browser" matches but "browser" does not. Each name appears once across the
     * chain, so at most one method runs per call. A name that matches nothing falls through every
     * branch and does nothing, with no exception or return value to signal the miss. The set of
     * accepted names must be kept identical to the one in cleanClass; a name added to only one
     * method is silently ignored by the other.
     */
    public static void reinitClass(String cl) {
        // cl must not be null: the first equals call is made on cl itself, so a null argument
        // throws NullPointerException before any class is touched. Names are compared one by one
        // in this order, so cost grows with position. "a" is settled after one comparison, while
        // "qj", the last of the 140 names, takes 140. An unknown name also costs all 140
        // comparisons. The order only affects that cost, not which method runs, because no name
        // repeats.
        if (cl.equals("a")) {
            a.staticClinitSuperClone();
        } else if (cl.equals("aa")) {
            aa.staticClinitSuperClone();
        } else if (cl.equals("ac")) {
            ac.staticClinitSuperClone();
        } else if (cl.equals("ad")) {
            ad.staticClinitSuperClone();
        } else if (cl.equals("ae")) {
            ae.staticClinitSuperClone();
        } else if (cl.equals("b")) {
            b.staticClinitSuperClone();
        } else if (cl.equals("Browser")) {
            Browser.staticClinitSuperClone();
        } else if (cl.equals("c")) {
            c.staticClinitSuperClone();
        } else if (cl.equals("d")) {
            d.staticClinitSuperClone();
        } else if (cl.equals("e")) {
            e.staticClinitSuperClone();
        } else if (cl.equals("f")) {
            f.staticClinitSuperClone();
        } else if (cl.equals("g")) {
            g.staticClinitSuperClone();
        } else if (cl.equals("h")) {
            h.staticClinitSuperClone();
        } else if (cl.equals("i")) {
            i.staticClinitSuperClone();
        } else if (cl.equals("j")) {
            j.staticClinitSuperClone();
        } else if (cl.equals("k")) {
            k.staticClinitSuperClone();
        } else if (cl.equals("l")) {
            l.staticClinitSuperClone();
        } else if (cl.equals("m")) {
            m.staticClinitSuperClone();
        } else if (cl.equals("n")) {
            n.staticClinitSuperClone();
        } else if (cl.equals("o")) {
            o.staticClinitSuperClone();
        } else if (cl.equals("p")) {
            p.staticClinitSuperClone();
        } else if (cl.equals("q")) {
            q.staticClinitSuperClone();
        } else if (cl.equals("r")) {
            r.staticClinitSuperClone();
        } else if (cl.equals("s")) {
            s.staticClinitSuperClone();
        } else if (cl.equals("t")) {
            t.staticClinitSuperClone();
        } else if (cl.equals("u")) {
            u.staticClinitSuperClone();
        } else if (cl.equals("v")) {
            v.staticClinitSuperClone();
        } else if (cl.equals("w")) {
            w.staticClinitSuperClone();
        } else if (cl.equals("x")) {
            x.staticClinitSuperClone();
        } else if (cl.equals("y")) {
            y.staticClinitSuperClone();
        } else if (cl.equals("z")) {
            z.staticClinitSuperClone();
        } else if (cl.equals("pi")) {
            pi.staticClinitSuperClone();
        } else if (cl.equals("ak")) {
            ak.staticClinitSuperClone();
        } else if (cl.equals("al")) {
            al.staticClinitSuperClone();
        } else if (cl.equals("am")) {
            am.staticClinitSuperClone();
        } else if (cl.equals("an")) {
            an.staticClinitSuperClone();
        } else if (cl.equals("ao")) {
            ao.staticClinitSuperClone();
        } else if (cl.equals("aq")) {
            aq.staticClinitSuperClone();
        } else if (cl.equals("as")) {
            as.staticClinitSuperClone();
        } else if (cl.equals("at")) {
            at.staticClinitSuperClone();
        } else if (cl.equals("au")) {
            au.staticClinitSuperClone();
        } else if (cl.equals("aw")) {
            aw.staticClinitSuperClone();
        } else if (cl.equals("ax")) {
            ax.staticClinitSuperClone();
        } else if (cl.equals("ay")) {
            ay.staticClinitSuperClone();
        } else if (cl.equals("az")) {
            az.staticClinitSuperClone();
        } else if (cl.equals("ba")) {
            ba.staticClinitSuperClone();
        } else if (cl.equals("bb")) {
            bb.staticClinitSuperClone();
        } else if (cl.equals("bf")) {
            bf.staticClinitSuperClone();
        } else if (cl.equals("bg")) {
            bg.staticClinitSuperClone();
        } else if (cl.equals("bh")) {
            bh.staticClinitSuperClone();
        } else if (cl.equals("bi")) {
            bi.staticClinitSuperClone();
        } else if (cl.equals("bl")) {
            bl.staticClinitSuperClone();
        } else if (cl.equals("bm")) {
            bm.staticClinitSuperClone();
        } else if (cl.equals("bq")) {
            bq.staticClinitSuperClone();
        } else if (cl.equals("by")) {
            by.staticClinitSuperClone();
        } else if (cl.equals("bz")) {
            bz.staticClinitSuperClone();
        } else if (cl.equals("cb")) {
            cb.staticClinitSuperClone();
        } else if (cl.equals("cd")) {
            cd.staticClinitSuperClone();
        } else if (cl.equals("cf")) {
            cf.staticClinitSuperClone();
        } else if (cl.equals("co")) {
            co.staticClinitSuperClone();
        } else if (cl.equals("com.asao.ola.me.main.OlaMEMIDlet")) {
            // Invoking a static method makes the JVM initialize its class first if that has not
            // happened yet. Reaching a branch can therefore run that class's static initializer
            // before the call itself, and that happens only for the class actually matched.
            OlaMEMIDlet.staticClinitSuperClone();
        } else if (cl.equals("db")) {
            db.staticClinitSuperClone();
        } else if (cl.equals("ds")) {
            ds.staticClinitSuperClone();
        } else if (cl.equals("dt")) {
            dt.staticClinitSuperClone();
        } else if (cl.equals("em")) {
            em.staticClinitSuperClone();
        } else if (cl.equals("ep")) {
            ep.staticClinitSuperClone();
        } else if (cl.equals("eq")) {
            eq.staticClinitSuperClone();
        } else if (cl.equals("ez")) {
            ez.staticClinitSuperClone();
        } else if (cl.equals("ps")) {
            ps.staticClinitSuperClone();
        } else if (cl.equals("fv")) {
            fv.staticClinitSuperClone();
        } else if (cl.equals("ga")) {
            ga.staticClinitSuperClone();
        } else if (cl.equals("go")) {
            go.staticClinitSuperClone();
        } else if (cl.equals("gu")) {
            gu.staticClinitSuperClone();
        } else if (cl.equals("pu")) {
            pu.staticClinitSuperClone();
        } else if (cl.equals("hc")) {
            hc.staticClinitSuperClone();
        } else if (cl.equals("hg")) {
            hg.staticClinitSuperClone();
        } else if (cl.equals("hj")) {
            hj.staticClinitSuperClone();
        } else if (cl.equals("hl")) {
            hl.staticClinitSuperClone();
        } else if (cl.equals("hp")) {
            hp.staticClinitSuperClone();
        } else if (cl.equals("hw")) {
            hw.staticClinitSuperClone();
        } else if (cl.equals("hx")) {
            hx.staticClinitSuperClone();
        } else if (cl.equals("hy")) {
            hy.staticClinitSuperClone();
        } else if (cl.equals("hz")) {
            hz.staticClinitSuperClone();
        } else if (cl.equals("ib")) {
            ib.staticClinitSuperClone();
        } else if (cl.equals("ic")) {
            ic.staticClinitSuperClone();
        } else if (cl.equals("id")) {
            id.staticClinitSuperClone();
        } else if (cl.equals("if")) {
            if_.staticClinitSuperClone();
        } else if (cl.equals("ig")) {
            ig.staticClinitSuperClone();
        } else if (cl.equals("it")) {
            it.staticClinitSuperClone();
        } else if (cl.equals("iu")) {
            iu.staticClinitSuperClone();
        } else if (cl.equals("iw")) {
            iw.staticClinitSuperClone();
        } else if (cl.equals("ix")) {
            ix.staticClinitSuperClone();
        } else if (cl.equals("iy")) {
            iy.staticClinitSuperClone();
        } else if (cl.equals("iz")) {
            iz.staticClinitSuperClone();
        } else if (cl.equals("pw")) {
            pw.staticClinitSuperClone();
        } else if (cl.equals("jb")) {
            jb.staticClinitSuperClone();
        } else if (cl.equals("jc")) {
            jc.staticClinitSuperClone();
        } else if (cl.equals("jo")) {
            jo.staticClinitSuperClone();
        } else if (cl.equals("jq")) {
            jq.staticClinitSuperClone();
        } else if (cl.equals("jr")) {
            jr.staticClinitSuperClone();
        } else if (cl.equals("js")) {
            js.staticClinitSuperClone();
        } else if (cl.equals("jt")) {
            jt.staticClinitSuperClone();
        } else if (cl.equals("ju")) {
            ju.staticClinitSuperClone();
        } else if (cl.equals("jv")) {
            jv.staticClinitSuperClone();
        } else if (cl.equals("jx")) {
            jx.staticClinitSuperClone();
        } else if (cl.equals("ke")) {
            ke.staticClinitSuperClone();
        } else if (cl.equals("ki")) {
            ki.staticClinitSuperClone();
        } else if (cl.equals("kk")) {
            kk.staticClinitSuperClone();
        } else if (cl.equals("ko")) {
            ko.staticClinitSuperClone();
        } else if (cl.equals("kp")) {
            kp.staticClinitSuperClone();
        } else if (cl.equals("kq")) {
            kq.staticClinitSuperClone();
        } else if (cl.equals("kt")) {
            kt.staticClinitSuperClone();
        } else if (cl.equals("kv")) {
            kv.staticClinitSuperClone();
        } else if (cl.equals("kw")) {
            kw.staticClinitSuperClone();
        } else if (cl.equals("kx")) {
            kx.staticClinitSuperClone();
        } else if (cl.equals("ky")) {
            ky.staticClinitSuperClone();
        } else if (cl.equals("lh")) {
            lh.staticClinitSuperClone();
        } else if (cl.equals("lm")) {
            lm.staticClinitSuperClone();
        } else if (cl.equals("lr")) {
            lr.staticClinitSuperClone();
        } else if (cl.equals("lw")) {
            lw.staticClinitSuperClone();
        } else if (cl.equals("pz")) {
            pz.staticClinitSuperClone();
        } else if (cl.equals("mb")) {
            mb.staticClinitSuperClone();
        } else if (cl.equals("ml")) {
            ml.staticClinitSuperClone();
        } else if (cl.equals("mm")) {
            mm.staticClinitSuperClone();
        } else if (cl.equals("mn")) {
            mn.staticClinitSuperClone();
        } else if (cl.equals("mo")) {
            mo.staticClinitSuperClone();
        } else if (cl.equals("mp")) {
            mp.staticClinitSuperClone();
        } else if (cl.equals("qa")) {
            qa.staticClinitSuperClone();
        } else if (cl.equals("nd")) {
            nd.staticClinitSuperClone();
        } else if (cl.equals("ne")) {
            ne.staticClinitSuperClone();
        } else if (cl.equals("nf")) {
            nf.staticClinitSuperClone();
        } else if (cl.equals("nm")) {
            nm.staticClinitSuperClone();
        } else if (cl.equals("nr")) {
            nr.staticClinitSuperClone();
        } else if (cl.equals("nt")) {
            nt.staticClinitSuperClone();
        } else if (cl.equals("qb")) {
            qb.staticClinitSuperClone();
        } else if (cl.equals("oe")) {
            oe.staticClinitSuperClone();
        } else if (cl.equals("oq")) {
            oq.staticClinitSuperClone();
        } else if (cl.equals("oz")) {
            oz.staticClinitSuperClone();
        } else if (cl.equals("ph")) {
            ph.staticClinitSuperClone();
        } else if (cl.equals("qj")) {
            // No else branch follows, so an unmatched name returns normally here.
            qj.staticClinitSuperClone();
        }
    }

    /**
     * Calls staticSuperCleaningRoutine on the one class whose name equals cl. It has the same
     * matching rules as reinitClass: exact, case-sensitive comparison, one method at most per
     * call, and a silent no-op for unknown names. Both methods accept the same names in the same
     * order, so a name that works for one works for the other. Any class added to or removed from
     * one chain has to be changed in the other as well.
     */
    public static void cleanClass(String cl) {
        // A null cl throws NullPointerException here, before any class is reached. As in
        // reinitClass, a name's position sets how many comparisons it costs, from 1 for "a" up to
        // 140 for "qj" or for a name that is not listed.
        if (cl.equals("a")) {
            a.staticSuperCleaningRoutine();
        } else if (cl.equals("aa")) {
            aa.staticSuperCleaningRoutine();
        } else if (cl.equals("ac")) {
            ac.staticSuperCleaningRoutine();
        } else if (cl.equals("ad")) {
            ad.staticSuperCleaningRoutine();
        } else if (cl.equals("ae")) {
            ae.staticSuperCleaningRoutine();
        } else if (cl.equals("b")) {
            b.staticSuperCleaningRoutine();
        } else if (cl.equals("Browser")) {
            Browser.staticSuperCleaningRoutine();
        } else if (cl.equals("c")) {
            c.staticSuperCleaningRoutine();
        } else if (cl.equals("d")) {
            d.staticSuperCleaningRoutine();
        } else if (cl.equals("e")) {
            e.staticSuperCleaningRoutine();
        } else if (cl.equals("f")) {
            f.staticSuperCleaningRoutine();
        } else if (cl.equals("g")) {
            g.staticSuperCleaningRoutine();
        } else if (cl.equals("h")) {
            h.staticSuperCleaningRoutine();
        } else if (cl.equals("i")) {
            i.staticSuperCleaningRoutine();
        } else if (cl.equals("j")) {
            j.staticSuperCleaningRoutine();
        } else if (cl.equals("k")) {
            k.staticSuperCleaningRoutine();
        } else if (cl.equals("l")) {
            l.staticSuperCleaningRoutine();
        } else if (cl.equals("m")) {
            m.staticSuperCleaningRoutine();
        } else if (cl.equals("n")) {
            n.staticSuperCleaningRoutine();
        } else if (cl.equals("o")) {
            o.staticSuperCleaningRoutine();
        } else if (cl.equals("p")) {
            p.staticSuperCleaningRoutine();
        } else if (cl.equals("q")) {
            q.staticSuperCleaningRoutine();
        } else if (cl.equals("r")) {
            r.staticSuperCleaningRoutine();
        } else if (cl.equals("s")) {
            s.staticSuperCleaningRoutine();
        } else if (cl.equals("t")) {
            t.staticSuperCleaningRoutine();
        } else if (cl.equals("u")) {
            u.staticSuperCleaningRoutine();
        } else if (cl.equals("v")) {
            v.staticSuperCleaningRoutine();
        } else if (cl.equals("w")) {
            w.staticSuperCleaningRoutine();
        } else if (cl.equals("x")) {
            x.staticSuperCleaningRoutine();
        } else if (cl.equals("y")) {
            y.staticSuperCleaningRoutine();
        } else if (cl.equals("z")) {
            z.staticSuperCleaningRoutine();
        } else if (cl.equals("pi")) {
            pi.staticSuperCleaningRoutine();
        } else if (cl.equals("ak")) {
            ak.staticSuperCleaningRoutine();
        } else if (cl.equals("al")) {
            al.staticSuperCleaningRoutine();
        } else if (cl.equals("am")) {
            am.staticSuperCleaningRoutine();
        } else if (cl.equals("an")) {
            an.staticSuperCleaningRoutine();
        } else if (cl.equals("ao")) {
            ao.staticSuperCleaningRoutine();
        } else if (cl.equals("aq")) {
            aq.staticSuperCleaningRoutine();
        } else if (cl.equals("as")) {
            as.staticSuperCleaningRoutine();
        } else if (cl.equals("at")) {
            at.staticSuperCleaningRoutine();
        } else if (cl.equals("au")) {
            au.staticSuperCleaningRoutine();
        } else if (cl.equals("aw")) {
            aw.staticSuperCleaningRoutine();
        } else if (cl.equals("ax")) {
            ax.staticSuperCleaningRoutine();
        } else if (cl.equals("ay")) {
            ay.staticSuperCleaningRoutine();
        } else if (cl.equals("az")) {
            az.staticSuperCleaningRoutine();
        } else if (cl.equals("ba")) {
            ba.staticSuperCleaningRoutine();
        } else if (cl.equals("bb")) {
            bb.staticSuperCleaningRoutine();
        } else if (cl.equals("bf")) {
            bf.staticSuperCleaningRoutine();
        } else if (cl.equals("bg")) {
            bg.staticSuperCleaningRoutine();
        } else if (cl.equals("bh")) {
            bh.staticSuperCleaningRoutine();
        } else if (cl.equals("bi")) {
            bi.staticSuperCleaningRoutine();
        } else if (cl.equals("bl")) {
            bl.staticSuperCleaningRoutine();
        } else if (cl.equals("bm")) {
            bm.staticSuperCleaningRoutine();
        } else if (cl.equals("bq")) {
            bq.staticSuperCleaningRoutine();
        } else if (cl.equals("by")) {
            by.staticSuperCleaningRoutine();
        } else if (cl.equals("bz")) {
            bz.staticSuperCleaningRoutine();
        } else if (cl.equals("cb")) {
            cb.staticSuperCleaningRoutine();
        } else if (cl.equals("cd")) {
            cd.staticSuperCleaningRoutine();
        } else if (cl.equals("cf")) {
            cf.staticSuperCleaningRoutine();
        } else if (cl.equals("co")) {
            co.staticSuperCleaningRoutine();
        } else if (cl.equals("com.asao.ola.me.main.OlaMEMIDlet")) {
            // As with reinitClass, the first static call on a class can trigger its static
            // initialization before the routine runs. Only the matched class is affected.
            OlaMEMIDlet.staticSuperCleaningRoutine();
        } else if (cl.equals("db")) {
            db.staticSuperCleaningRoutine();
        } else if (cl.equals("ds")) {
            ds.staticSuperCleaningRoutine();
        } else if (cl.equals("dt")) {
            dt.staticSuperCleaningRoutine();
        } else if (cl.equals("em")) {
            em.staticSuperCleaningRoutine();
        } else if (cl.equals("ep")) {
            ep.staticSuperCleaningRoutine();
        } else if (cl.equals("eq")) {
            eq.staticSuperCleaningRoutine();
        } else if (cl.equals("ez")) {
            ez.staticSuperCleaningRoutine();
        } else if (cl.equals("ps")) {
            ps.staticSuperCleaningRoutine();
        } else if (cl.equals("fv")) {
            fv.staticSuperCleaningRoutine();
        } else if (cl.equals("ga")) {
            ga.staticSuperCleaningRoutine();
        } else if (cl.equals("go")) {
            go.staticSuperCleaningRoutine();
        } else if (cl.equals("gu")) {
            gu.staticSuperCleaningRoutine();
        } else if (cl.equals("pu")) {
            pu.staticSuperCleaningRoutine();
        } else if (cl.equals("hc")) {
            hc.staticSuperCleaningRoutine();
        } else if (cl.equals("hg")) {
            hg.staticSuperCleaningRoutine();
        } else if (cl.equals("hj")) {
            hj.staticSuperCleaningRoutine();
        } else if (cl.equals("hl")) {
            hl.staticSuperCleaningRoutine();
        } else if (cl.equals("hp")) {
            hp.staticSuperCleaningRoutine();
        } else if (cl.equals("hw")) {
            hw.staticSuperCleaningRoutine();
        } else if (cl.equals("hx")) {
            hx.staticSuperCleaningRoutine();
        } else if (cl.equals("hy")) {
            hy.staticSuperCleaningRoutine();
        } else if (cl.equals("hz")) {
            hz.staticSuperCleaningRoutine();
        } else if (cl.equals("ib")) {
            ib.staticSuperCleaningRoutine();
        } else if (cl.equals("ic")) {
            ic.staticSuperCleaningRoutine();
        } else if (cl.equals("id")) {
            id.staticSuperCleaningRoutine();
        } else if (cl.equals("if")) {
            if_.staticSuperCleaningRoutine();
        } else if (cl.equals("ig")) {
            ig.staticSuperCleaningRoutine();
        } else if (cl.equals("it")) {
            it.staticSuperCleaningRoutine();
        } else if (cl.equals("iu")) {
            iu.staticSuperCleaningRoutine();
        } else if (cl.equals("iw")) {
            iw.staticSuperCleaningRoutine();
        } else if (cl.equals("ix")) {
            ix.staticSuperCleaningRoutine();
        } else if (cl.equals("iy")) {
            iy.staticSuperCleaningRoutine();
        } else if (cl.equals("iz")) {
            iz.staticSuperCleaningRoutine();
        } else if (cl.equals("pw")) {
            pw.staticSuperCleaningRoutine();
        } else if (cl.equals("jb")) {
            jb.staticSuperCleaningRoutine();
        } else if (cl.equals("jc")) {
            jc.staticSuperCleaningRoutine();
        } else if (cl.equals("jo")) {
            jo.staticSuperCleaningRoutine();
        } else if (cl.equals("jq")) {
            jq.staticSuperCleaningRoutine();
        } else if (cl.equals("jr")) {
            jr.staticSuperCleaningRoutine();
        } else if (cl.equals("js")) {
            js.staticSuperCleaningRoutine();
        } else if (cl.equals("jt")) {
            jt.staticSuperCleaningRoutine();
        } else if (cl.equals("ju")) {
            ju.staticSuperCleaningRoutine();
        } else if (cl.equals("jv")) {
            jv.staticSuperCleaningRoutine();
        } else if (cl.equals("jx")) {
            jx.staticSuperCleaningRoutine();
        } else if (cl.equals("ke")) {
            ke.staticSuperCleaningRoutine();
        } else if (cl.equals("ki")) {
            ki.staticSuperCleaningRoutine();
        } else if (cl.equals("kk")) {
            kk.staticSuperCleaningRoutine();
        } else if (cl.equals("ko")) {
            ko.staticSuperCleaningRoutine();
        } else if (cl.equals("kp")) {
            kp.staticSuperCleaningRoutine();
        } else if (cl.equals("kq")) {
            kq.staticSuperCleaningRoutine();
        } else if (cl.equals("kt")) {
            kt.staticSuperCleaningRoutine();
        } else if (cl.equals("kv")) {
            kv.staticSuperCleaningRoutine();
        } else if (cl.equals("kw")) {
            kw.staticSuperCleaningRoutine();
        } else if (cl.equals("kx")) {
            kx.staticSuperCleaningRoutine();
        } else if (cl.equals("ky")) {
            ky.staticSuperCleaningRoutine();
        } else if (cl.equals("lh")) {
            lh.staticSuperCleaningRoutine();
        } else if (cl.equals("lm")) {
            lm.staticSuperCleaningRoutine();
        } else if (cl.equals("lr")) {
            lr.staticSuperCleaningRoutine();
        } else if (cl.equals("lw")) {
            lw.staticSuperCleaningRoutine();
        } else if (cl.equals("pz")) {
            pz.staticSuperCleaningRoutine();
        } else if (cl.equals("mb")) {
            mb.staticSuperCleaningRoutine();
        } else if (cl.equals("ml")) {
            ml.staticSuperCleaningRoutine();
        } else if (cl.equals("mm")) {
            mm.staticSuperCleaningRoutine();
        } else if (cl.equals("mn")) {
            mn.staticSuperCleaningRoutine();
        } else if (cl.equals("mo")) {
            mo.staticSuperCleaningRoutine();
        } else if (cl.equals("mp")) {
            mp.staticSuperCleaningRoutine();
        } else if (cl.equals("qa")) {
            qa.staticSuperCleaningRoutine();
        } else if (cl.equals("nd")) {
            nd.staticSuperCleaningRoutine();
        } else if (cl.equals("ne")) {
            ne.staticSuperCleaningRoutine();
        } else if (cl.equals("nf")) {
            nf.staticSuperCleaningRoutine();
        } else if (cl.equals("nm")) {
            nm.staticSuperCleaningRoutine();
        } else if (cl.equals("nr")) {
            nr.staticSuperCleaningRoutine();
        } else if (cl.equals("nt")) {
            nt.staticSuperCleaningRoutine();
        } else if (cl.equals("qb")) {
            qb.staticSuperCleaningRoutine();
        } else if (cl.equals("oe")) {
            oe.staticSuperCleaningRoutine();
        } else if (cl.equals("oq")) {
            oq.staticSuperCleaningRoutine();
        } else if (cl.equals("oz")) {
            oz.staticSuperCleaningRoutine();
        } else if (cl.equals("ph")) {
            ph.staticSuperCleaningRoutine();
        } else if (cl.equals("qj")) {
            // This is the last branch, so an unmatched name returns without effect and the caller
            // gets no indication of it.
            qj.staticSuperCleaningRoutine();
        }
    }
    
}
